/*
 * Measures the total spherical length of a LatLng path on the Default dispatcher, in the unit that
 * SphericalUtil.computeLength returns.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil

internal suspend fun DynamicBookingInTripActivity.distanceToPickUp(points: List<LatLng>): Double {
    return withContext(Dispatchers.Default) {
        SphericalUtil.computeLength(points)
    }
}
