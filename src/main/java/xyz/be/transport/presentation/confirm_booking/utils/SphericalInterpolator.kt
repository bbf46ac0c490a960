/*
 * Computes a point part way along the shortest great-circle arc between two coordinates. Both
 * points become unit vectors, are blended with sine weights based on the angle between them, and
 * the result is turned back into latitude and longitude in degrees.
 */
package xyz.be.transport.presentation.confirm_booking.utils

import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal object SphericalInterpolator {
    // Interpolates along the great circle between the two points.
    fun interpolate(fraction: Float, from: LatLng, to: LatLng): LatLng {
        val lat1 = Math.toRadians(from.latitude)
        val lng1 = Math.toRadians(from.longitude)
        val lat2 = Math.toRadians(to.latitude)
        val lng2 = Math.toRadians(to.longitude)

        val cosLat1 = cos(lat1)
        val cosLat2 = cos(lat2)

        val angularDistance = haversineDistance(lat1, lng1, lat2, lng2)
        val sinAng = sin(angularDistance)
        // Near zero sine means the points coincide or are exactly opposite, where the weights
        // would divide by almost zero, so from is returned unchanged.
        if (sinAng < 1e-6) return from

        // Fraction is not clamped, so values outside 0..1 extrapolate along the circle; e.g. 0.5
        // between (0,0) and (0,90) gives weights of about 0.7071 each and the point (0,45).
        val a = sin((1 - fraction) * angularDistance) / sinAng
        val b = sin(fraction * angularDistance) / sinAng

        val x = a * cosLat1 * cos(lng1) + b * cosLat2 * cos(lng2)
        val y = a * cosLat1 * sin(lng1) + b * cosLat2 * sin(lng2)
        val z = a * sin(lat1) + b * sin(lat2)

        val lat = atan2(z, sqrt(x * x + y * y))
        val lng = atan2(y, x)

        return LatLng(Math.toDegrees(lat), Math.toDegrees(lng))
    }

    // Angular distance in radians between two points given in radians.
    private fun haversineDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = lat1 - lat2
        val dLng = lng1 - lng2
        return 2 * asin(
            sqrt(
                sin(dLat / 2).pow(2) +
                        cos(lat1) * cos(lat2) * sin(dLng / 2).pow(2),
            ),
        )
    }
}
