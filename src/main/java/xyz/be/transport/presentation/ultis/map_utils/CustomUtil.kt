/*
 * Route helpers for drawing and following a driver on a polyline: densifying a path so that
 * markers can move along it step by step, and finding the path point nearest to a position.
 * Distances are in meters on the sphere (android-maps-utils SphericalUtil).
 */
package xyz.be.transport.presentation.ultis.map_utils

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

object CustomUtil {

    /**
     * The same path with points added between neighbours that are farther apart than [step]
     * meters, so no two consecutive points are more than [step] apart. The given points are kept.
     */
    @JvmStatic
    fun interpolate(points: List<LatLng>, step: Double): List<LatLng> {
        if (points.size < 2 || step <= 0.0) return points.toList()
        val result = ArrayList<LatLng>(points.size)
        result.add(points[0])
        for (i in 1 until points.size) {
            val from = points[i - 1]
            val to = points[i]
            val distance = SphericalUtil.computeDistanceBetween(from, to)
            val parts = (distance / step).toInt()
            for (k in 1 until parts + 1) {
                val fraction = k * step / distance
                if (fraction >= 1.0) break
                result.add(SphericalUtil.interpolate(from, to, fraction))
            }
            result.add(to)
        }
        return result
    }

    /**
     * The point of [points] nearest to [position]. With no points there is no route to follow, and
     * the result is the origin (0, 0), which is far from any real position.
     */
    @JvmStatic
    fun findNearest(position: LatLng, points: List<LatLng>): LatLng =
        points.minByOrNull { SphericalUtil.computeDistanceBetween(position, it) } ?: LatLng(0.0, 0.0)
}
