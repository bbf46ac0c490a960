/*
 * Prepares a ride request and opens booking confirmation. It reads the selected promotion code and
 * coupons inside withIo, copies the coupons when the code matches the session, sets the vehicle
 * ids and then navigates.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.common.withIo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.RideRequest
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker

private suspend fun onCurrentUserStatusSuccess(rideRequest: RideRequest, fragment: HomeFragment) {
        // A missing session id becomes empty, and the isNotEmpty check below makes sure an empty
        // id never carries coupons.
        val sessionId = rideRequest.sessionId ?: ""
        val (selectedCode, selectedCoupons) = withIo {
            fragment.promotionStore.getLastSessionId() to fragment.promotionStore.getPromoCouponList()
        }
        // Carry over the stacked coupons only when they were selected for this session
        if (sessionId.isNotEmpty() && sessionId == selectedCode) {
            rideRequest.setChangedStackCoupon(selectedCoupons.isNotEmpty())
            rideRequest.setListStackCouponSelected(selectedCoupons.filterIsInstance<PromoCoupon>())
        }
        // The vehicle id list always holds exactly one entry, the vehicle type as text.
        rideRequest.vehicleIds = arrayListOf(rideRequest.vehicleType.toString())
        // If the fragment has no activity, it neither records tracking nor navigates.
        fragment.activity?.let {
            TransJourneyTracker.remember("home", TransEntryPoint.OTHER)
            fragment.appNavigator.toConfirmBooking(
                activity = it,
                rideRequest = rideRequest,
                requestVehicle = rideRequest.vehicleType,
            )
        }
    }
