/*
 * Keeps the PolylinePlus pieces of one route together. startAnimationWithIndex animates the piece
 * at that index and, when its animation ends, the next one, so the pieces fill in one after
 * another; remove() takes every piece off the map and empties the list.
 */
package xyz.be.model.polyline

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

class PolylineMerge {
    private val polylines = mutableListOf<PolylinePlus>()

    /**
     * A null piece (no map to draw on) is skipped.
     */
    fun add(polyline: PolylinePlus?) {
        polyline?.let { polylines.add(it) }
    }

    fun size(): Int = polylines.size

    /**
     * The points of every piece, in drawing order.
     */
    val listLatLng: List<LatLng> get() = polylines.flatMap { it.listLatLng }

    /**
     * True when the point lies on the drawn route, within 20 m of it.
     */
    fun isLocationOnPath(latLng: LatLng): Boolean =
        PolyUtil.isLocationOnPath(latLng, listLatLng, true, 20.0)

    /**
     * An index past the last piece ends the chain.
     */
    fun startAnimationWithIndex(index: Int) {
        val polyline = polylines.getOrNull(index) ?: return
        polyline.startAnimation { startAnimationWithIndex(index + 1) }
    }

    /**
     * The driver moved: the first piece, where the driver is, now starts at the new position.
     */
    fun startWithNewLocation(newLatLng: LatLng) = polylines.firstOrNull()?.startWithNewLocation(newLatLng)

    fun remove() {
        polylines.forEach { it.remove() }
        polylines.clear()
    }
}
