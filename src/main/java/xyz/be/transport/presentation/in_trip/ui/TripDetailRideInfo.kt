/*
 * Picks the ride-info layout for a trip and passes the click callbacks through to it. Pool trips
 * are checked first, then BeFar round trips, and anything else gets the normal layout, so a trip
 * flagged both pool and round trip gets the pool layout. If the chosen branch's info is null,
 * nothing is drawn and no other layout is tried.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.runtime.Composable

import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState

@Composable
fun TripDetailRideInfo(
    tripDetail: TripDetailUiState,
    onCopyTripIdClick: () -> Unit,
    onChangePickUpClick: () -> Unit,
    onChangeDropOffClick: () -> Unit
) {
    val rideInfo = tripDetail.rideInfo ?: return
    when {
        rideInfo.isPoolTrip -> {
            val poolTripInfo = rideInfo.poolTripInfo ?: return
            TripDetailPoolTripInfo(
                poolTripInfo = poolTripInfo,
                onCopyTripIdClick = onCopyTripIdClick,
                onChangePickUpClick = onChangePickUpClick,
                onChangeDropOffClick = onChangeDropOffClick
            )
        }

        rideInfo.isBeFarRoundTrip -> {
            val beFarRoundTripInfo = rideInfo.beFarRoundTripInfo ?: return
            // The round-trip layout takes no drop-off callback, so onChangeDropOffClick goes
            // unused on this branch.
            TripDetailBeFarRoundTripInfo(
                beFarRoundTripInfo = beFarRoundTripInfo,
                onCopyTripIdClick = onCopyTripIdClick,
                onChangePickUpClick = onChangePickUpClick
            )
        }

        else -> {
            // This branch runs whenever both flags are false.
            val normalTripInfo = rideInfo.normalTripInfo ?: return
            TripDetailNormalTripInfo(
                normalTripInfo = normalTripInfo,
                onCopyTripIdClick = onCopyTripIdClick,
                onChangePickUpClick = onChangePickUpClick,
                onChangeDropOffClick = onChangeDropOffClick
            )
        }
    }
}
