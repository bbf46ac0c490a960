/*
 * Measures the total length of a route polyline given as a list of map coordinates.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil

internal suspend fun distanceToPickUp(polylineList: List<LatLng>): Double =
    SphericalUtil.computeLength(polylineList)
