/*
 * Specializes SearchV2Fragment for commute plans by checking trip length before accepting a
 * selection. When a ride request is chosen, isTripDistanceValid measures each leg against the
 * minimum for the region that matches the current vehicle type. A valid trip is handed to the host
 * activity's returnSearchResults. A trip with a leg that is too short shows a dialog whose button
 * restarts the search.
 */
package xyz.be.customer.dialycommute.ui.search

import com.google.android.gms.maps.model.LatLng
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.newHome.extension.getLatestVehicleTypeWhiteList
import xyz.be.customer.new_search.search_pickup_dropoff.SearchV2Factory
import xyz.be.customer.new_search.search_pickup_dropoff.SearchV2Fragment
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil

class DailyCommuteSearchFragment : SearchV2Fragment() {

    /**
     * The dialog is dropped without showing if the activity is missing, finishing or destroyed, or
     * if the fragment manager has saved its state or been destroyed.
     */
    private fun showDialogSafely(dialog: BeDialog) {
        val activity = activity ?: return

        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        val fragmentManager = parentFragmentManager

        if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
            dialog.show(fragmentManager, "BeDialog")
        }

    }

    override fun onRideRequestSelected(rideRequest: RideRequest) {
        // If the host is not a DailyCommuteSearchActivity, the safe cast gives null and the valid
        // selection is ignored.
        if (isTripDistanceValid()) {
            (activity as? DailyCommuteSearchActivity)?.returnSearchResults(
                listOf(rideRequest.getPickUpSearchResult(), rideRequest.getDropOffSearchResult())
            )
            return
        }

        val context = context ?: return

        val dialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    type = DialogType.SUBTITLE_ACTION,
                    subtitle = context.getString(R.string.trip_too_short),
                    primaryButtonLabel = context.getString(R.string.cancel_dialog_btn_accept)
                )
            )
            .setOnPrimaryButtonClick {
                // The dialog is dismissed before the search restarts, so it does not stay over the
                // fresh search.
                it.dismissAllowingStateLoss()
                focusInitialField()
            }

        showDialogSafely(dialog)
    }

    /**
     * Returns true when no region matches the vehicle type. With fewer than two known points there
     * are no pairs, so the trip also passes. Pickup, one stop and drop-off give two pairs. With
     * minTripDistance 500, a pair for which SphericalUtil.b yields 300 fails the trip.
     */
    private fun isTripDistanceValid(): Boolean {
        val currentVehicleType = getLatestVehicleTypeWhiteList()
        val region =
            Data.getRegions().firstOrNull { it.vehicleType == currentVehicleType } ?: return true
        val minAllowed = region.minTripDistance

        // Collect all coordinates defining the full trip
        val request = (factory as SearchV2Factory).rideRequest
        val coords = mutableListOf<LatLng>().apply {
            request.getPickUpLatLng()?.let(::add)
            addAll(request.getStopPointLatLngs())
            request.getDropOffLatLng()?.let(::add)
        }

        // Check every leg against the minimum distance
        // If any single leg is too short, the whole trip is invalid
        val hasShortSegment = coords.zipWithNext().any { (start, end) ->
            SphericalUtil.computeDistanceBetween(start, end) < minAllowed
        }

        if (hasShortSegment) return false

        return true
    }
}
