/*
 * Geometry behind the vehicle marker animation. bearingBetween gives the compass heading from one
 * point to another, and LinearFixed gives the points in between. Both are reached through the
 * companion object without creating an instance.
 */
package xyz.be.core.ui.maps

import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sin

abstract class VehicleMoveAnim {
    companion object {
        fun bearingBetween(
            latLng1: LatLng,
            latLng2: LatLng,
        ): Double {
            val PI = 3.14159
            val lat1 = latLng1.latitude * PI / 180
            val long1 = latLng1.longitude * PI / 180
            val lat2 = latLng2.latitude * PI / 180
            val long2 = latLng2.longitude * PI / 180
            val dLon = long2 - long1
            val y = sin(dLon) * cos(lat2)
            val x = cos(lat1) * sin(lat2) - (sin(lat1)
                    * cos(lat2) * cos(dLon))
            val brng = atan2(y, x)
            val brngDegrees = Math.toDegrees(brng)
            // atan2 yields -180 to 180 degrees; adding 360 and taking the remainder maps this into
            // 0 up to 360, so due north is 0 and due east is 90.
            return (brngDegrees + 360) % 360
        }

        interface LatLngInterpolatorNew {
            class LinearFixed {
                fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
                    // Latitude is a straight blend: fraction 0 gives a and fraction 1 gives b.
                    val lat = (b.latitude - a.latitude) * fraction + a.latitude
                    var lngDelta = b.longitude - a.longitude
                    // Take the short path across 180th longitude if needed
                    if (abs(lngDelta) > 180) {
                        // For example, going from 170 to -170 the delta of -340 becomes 20, so the
                        // halfway point is 180 rather than 0.
                        lngDelta -= sign(lngDelta) * 360
                    }
                    val lng = lngDelta * fraction + a.longitude
                    return LatLng(lat, lng)
                }
            }
        }
    }
}
