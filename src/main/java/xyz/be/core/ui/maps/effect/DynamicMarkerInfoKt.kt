/*
 * Gives the great-circle distance in meters between two points given in degrees, using the
 * haversine formula on a sphere of radius 6371 km.
 */
package xyz.be.core.ui.maps.effect

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    return haversineMeters(lat1, lon1, lat2, lon2)
}

private fun haversineMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val R = 6371.0 // km
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLon / 2) * sin(dLon / 2)
    // c is the central angle in radians.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    // R is in kilometres, so multiplying by 1000 yields meters.
    return R * c * 1000
}
