/*
 * Each valid point is posted with postValue, which also works off the main thread. Invalid points
 * add no delay.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.delay
import xyz.be.core.ui.maps.isValidPosition
import xyz.be.core.util.longOrZero
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.delivery.util.toRidePathLatLng

// Moves the driver marker along the path, waiting the given duration between valid points
internal suspend fun PlaceOrderViewModel.updateDriverMarkerWithDuration(points: List<OnGoingRidePathResponse.RidePath>, duration: Long) {
    points.forEach {
        val position = it.toRidePathLatLng()
        if (position?.isValidPosition() == true) {
            this.routeMapLive.postValue(position to duration)
            // After the loop this holds the id of the last valid point.
            trackingRequestDelay = it.id.longOrZero()
            // Total suspension equals the number of valid points times the duration, so 5 valid
            // points at 200 ms take 1 s.
            delay(duration)
        }
    }
}
