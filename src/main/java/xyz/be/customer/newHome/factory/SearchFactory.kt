/*
 * Collects a destination search into the shared ride request and reports it to the search
 * listener. The inherited factory supplies rideRequest, stopPoints, listener and lifecycle.
 * isStopPointValid rebuilds the stop points from the stop-point rows, sets the booking type from
 * them, and calls onRideRequested only when the request is complete. An address executor observes
 * this factory's lifecycle, is re-bound whenever the listener changes, and receives new
 * request-address values through updateRequestAddress.
 */
package xyz.be.customer.newHome.factory

import android.content.Context
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.StopPoint
import xyz.be.core.tracking.trackEventOnTracker2
import xyz.be.core.user.UserManager
import xyz.be.customer.newHome.api.UpdateRequestAddressExecutor
import xyz.be.customer.newHome.base.ApiListener
import xyz.be.customer.newHome.interfaces.SearchListener
import xyz.be.customer.platform.tracking.trackScreenView

class SearchFactory(
    context: Context,
    userManager: UserManager,
) : FillLocationFactory<SearchListener>(context, userManager) {

    private val addressExecutor = UpdateRequestAddressExecutor(
        userManager
    )

    /**
     * Returns false without notifying when pickup or drop-off is missing, or when stop points
     * exist but a row is null or the booking type was neither NORMAL nor MULTI_DESTINATION.
     * Example: two non-null rows on a NORMAL booking with both coordinates set gives two stop
     * points, MULTI_DESTINATION, a listener call and true.
     */
    override fun isStopPointValid(): Boolean {
        val beBookingEnums = rideRequest.bookingEnums
        // Stop points are only accepted for normal or multi-destination bookings
        var valid = rideRequest.bookingEnums == BeBookingEnums.NORMAL ||
            rideRequest.bookingEnums == BeBookingEnums.MULTI_DESTINATION
        // Cleared first so that repeated calls do not add the same rows twice.
        rideRequest.stopPoints.clear()
        val hasStopPoints = stopPoints.size() > 0
        if (hasStopPoints) {
            for (i in 0 until stopPoints.size()) {
                val searchResult = stopPoints.getSearchResult(i)
                if (searchResult == null) {
                    // Rows before the null stay in stopPoints, and the method then returns false
                    // because hasStopPoints is true.
                    valid = false
                    break
                }

                val stopPoint = StopPoint(searchResult)
                rideRequest.stopPoints.add(stopPoint)
            }
        }

        if (hasStopPoints) {
            // The type is rewritten before the final check, so it changes even when false is
            // returned; with no rows, MULTI_DESTINATION falls back to NORMAL.
            rideRequest.bookingEnums = BeBookingEnums.MULTI_DESTINATION
        } else {
            rideRequest.bookingEnums =
                if (beBookingEnums == BeBookingEnums.MULTI_DESTINATION) BeBookingEnums.NORMAL else beBookingEnums
        }

        // && binds tighter than ||, so the booking-type check only matters when stop points exist.
        if (rideRequest.getPickUpLatLng() == null || rideRequest.getDropOffLatLng() == null || hasStopPoints && !valid) {
            return false
        }

        listener?.onRideRequested(rideRequest)
        return true
    }

    fun updateRequestAddress(
        engagementId: String?,
        newRequestAddressLabel: String?,
        newRequestAddressName: String?,
        newRequestAddress: String?,
        newRequestLat: Double?,
        newRequestLong: Double?,
    ) {
        addressExecutor.setRequestAddressParams(
            engagementId = engagementId,
            newRequestAddressLabel = newRequestAddressLabel,
            newRequestAddressName = newRequestAddressName,
            newRequestAddress = newRequestAddress,
            newRequestLat = newRequestLat,
            newRequestLong = newRequestLong
        )
    }

    override fun setupListeners() {
        super.setupListeners()
        lifecycle.addObserver(addressExecutor)
    }

    override fun onResume() {
        super.onResume()
        BeAppTracking.trackScreenView("location_search")
        BeAppTracking.trackEventOnTracker2(
            "clever_tap_ride_booking_location_search",
            hashMapOf(
                "screen_name" to "location_search"
            )
        )
    }

    override fun notifyListenerChanged() {
        super.notifyListenerChanged()
        // The cast throws if a non-null listener does not implement ApiListener.
        addressExecutor.bind(listener as ApiListener?, this)
    }

}
