/*
 * Factory for the pick-up and drop-off search. hasPendingStopPoint rebuilds the request's stop
 * points from the inputs, sets the booking type and notifies the listener once the request is
 * complete. For DailyCommuteSearchFragment, only the two search results are required.
 */
package xyz.be.customer.new_search.search_pickup_dropoff

import android.content.Context
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.StopPoint
import xyz.be.core.user.UserManager
import xyz.be.customer.dialycommute.ui.search.DailyCommuteSearchFragment
import xyz.be.customer.new_search.fill_location.FillLocationV2Factory

class SearchV2Factory(context: Context, userManager: UserManager) :
    FillLocationV2Factory<SearchV2Listener>(context, userManager) {

    override fun hasPendingStopPoint(): Boolean {
        // For a daily-commute listener, the request is complete once both search results exist;
        // the booking type and stop points are left untouched.
        if (listener is DailyCommuteSearchFragment) {
            return if (rideRequest.getPickUpSearchResult() != null && rideRequest.getDropOffSearchResult() != null) {
                listener?.onRideRequestSelected(rideRequest)
                true
            } else false
        }
        val originVehicleType = rideRequest.bookingEnums
        var isOriginVehicleType =
            originVehicleType == BeBookingEnums.NORMAL
                    || originVehicleType == BeBookingEnums.MULTI_DESTINATION
                    || originVehicleType == BeBookingEnums.ONE_WAY
        var isTooManyStopPoint = false
        // Stops are rebuilt from the inputs on every call, so earlier entries never pile up.
        rideRequest.stopPoints.clear()
        if (inputStopPoints.size() > 0) {
            isTooManyStopPoint = true
            for (i in 0 until inputStopPoints.size()) {
                val result = inputStopPoints.getSearchResult(i)
                // an empty stop point keeps the request from being completed
                if (result == null) {
                    isOriginVehicleType = false
                    break
                }
                val stopPoint = StopPoint(result)
                rideRequest.stopPoints.add(stopPoint)
            }
        }
        // Any stop input makes the type MULTI_DESTINATION. A MULTI_DESTINATION request with no
        // stops becomes NORMAL.
        rideRequest.bookingEnums = when {
            isTooManyStopPoint -> BeBookingEnums.MULTI_DESTINATION
            originVehicleType == BeBookingEnums.MULTI_DESTINATION -> BeBookingEnums.NORMAL
            else -> originVehicleType
        }
        return if (rideRequest.getPickUpLatLng() == null || rideRequest.getDropOffLatLng() == null || (isTooManyStopPoint && !isOriginVehicleType)) {
            false
        } else {
            listener?.onRideRequestSelected(rideRequest)
            true
        }
    }
}
