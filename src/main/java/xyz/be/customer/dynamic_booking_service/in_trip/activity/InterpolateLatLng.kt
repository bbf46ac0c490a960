/*
 * Same computation as interpolateArriveLatLng: the path goes through CustomUtil.interpolate with
 * the activity's near-distance meters.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.be.transport.presentation.ultis.map_utils.CustomUtil

internal suspend fun DynamicBookingInTripActivity.interpolateLatLng(points: List<LatLng>): List<LatLng> {
    // Runs on Default so long paths do not block the UI thread while it is suspended.
    return withContext(Dispatchers.Default) {
        CustomUtil.interpolate(points, getNearDistanceMeters())
    }
}
