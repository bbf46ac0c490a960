/*
 * Distances, headings and offsets on the sphere, in meters and degrees, as android-maps-utils'
 * com.google.maps.android.SphericalUtil computes them.
 */
package xyz.be.transport.presentation.ultis.map_utils

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil as MapsSphericalUtil

object SphericalUtil {

    @JvmStatic
    fun computeLength(path: List<LatLng>): Double = MapsSphericalUtil.computeLength(path)

    @JvmStatic
    fun computeDistanceBetween(from: LatLng, to: LatLng): Double = MapsSphericalUtil.computeDistanceBetween(from, to)

    /**
     * The heading is in degrees clockwise from north, in the range [-180, 180).
     */
    @JvmStatic
    fun computeHeading(from: LatLng, to: LatLng): Double = MapsSphericalUtil.computeHeading(from, to)

    @JvmStatic
    fun computeOffset(from: LatLng, distance: Double, heading: Double): LatLng =
        MapsSphericalUtil.computeOffset(from, distance, heading)

    /**
     * A fraction of 0 gives from, 1 gives to, and 0.5 gives the midpoint along the great circle.
     */
    @JvmStatic
    fun interpolate(from: LatLng, to: LatLng, fraction: Double): LatLng =
        MapsSphericalUtil.interpolate(from, to, fraction)
}
