/*
 * Bundles a map marker, its optional arrow marker, its size and its default anchor for
 * DynamicMarkerInfo.
 */
package xyz.be.core.ui.maps.effect

import com.google.android.gms.maps.model.Marker

class MarkerInfo(
    val marker: Marker,
    val markerArrow: Marker?,
    val w: Float,
    private val h: Float,
    val defaultAnchor: Pair<Float, Float>,
    val hashCode: Int
) {
}
