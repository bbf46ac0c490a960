/*
 * Passes the arrived route points and the activity's distance threshold to CustomUtil.interpolate
 * and returns the resulting point list.
 */
package xyz.be.transport.presentation.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import xyz.be.transport.presentation.ultis.map_utils.CustomUtil

suspend fun InTripActivity.interpolatePreArriveLatLng(arrivedRoutes: List<LatLng>): List<LatLng> {
    val distanceThreshold = getDistanceThreshold()
    return CustomUtil.interpolate(arrivedRoutes, distanceThreshold)
}
