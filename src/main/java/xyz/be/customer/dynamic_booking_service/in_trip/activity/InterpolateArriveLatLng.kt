/*
 * Adds points to a LatLng path through CustomUtil.interpolate, using the activity's near-distance
 * meters as the second argument.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.be.transport.presentation.ultis.map_utils.CustomUtil

internal suspend fun DynamicBookingInTripActivity.interpolateArriveLatLng(points: List<LatLng>): List<LatLng> {
    // The Default dispatcher keeps this CPU work off the main thread, and the caller suspends
    // until the list is returned.
    return withContext(Dispatchers.Default) {
        CustomUtil.interpolate(points, getNearDistanceMeters())
    }
}
