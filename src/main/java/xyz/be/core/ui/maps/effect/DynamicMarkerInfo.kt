/*
 * Keeps a registry of map markers keyed by string id and shifts each marker's horizontal anchor so
 * that a marker close to the left or right edge of the visible map is drawn further inside it.
 * addMarker replaces any earlier entry under the same id, removing its old markers from the map
 * first. updateAnchors recomputes every stored anchor, for use after the camera moves. The map
 * comes from a supplied lambda and may be null, in which case anchors are left unchanged.
 * findMarkerId maps a tapped Marker back to its id by distance rather than by identity.
 */
package xyz.be.core.ui.maps.effect

import android.graphics.Point
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs

class DynamicMarkerInfo(
    private val map: () -> GoogleMap?
) {
    private val mutex = Mutex()
    private val markers = HashMap<String, MarkerInfo>()

    /**
     * Returns null when there is no map or projection, or when the marker lies outside the visible
     * bounds. Otherwise it returns an adjusted x anchor and the default y anchor. Example: default
     * x 0.5 and w 100 give halfWidth 50. A marker at screen x 20 has its left edge at -30, so the
     * ratio is 30/50 = 0.6 and x = 0.5·0.4 = 0.2.
     */
    private fun computeAnchor(marker: MarkerInfo): Pair<Float, Float>? {
        getMap()?.let { map ->
            map.projection?.let {
                val visibleRegion = it.visibleRegion
                val bounds = visibleRegion.latLngBounds
                if (!bounds.contains(marker.marker.position)) {
                    return null
                }

                val markerPoint = it.toScreenLocation(marker.marker.position)
                val southWest = bounds.southwest
                val northEast = bounds.northeast

                // South latitude with east longitude is the bottom-right corner, so its screen x
                // is the right edge of the view.
                val visibleLeft = LatLng(southWest.latitude, northEast.longitude)
                // Screen origin; its x of 0 serves as the left edge.
                val visibleRight = Point(0, 0)
                val visibleRightPoint = it.toScreenLocation(visibleLeft)

                // Compared with screen pixel positions, so w is treated as a pixel width.
                val halfWidth = marker.w / 2

                val xAnchor = when {
                    // Marker fully visible
                    (markerPoint.x - halfWidth >= visibleRight.x && markerPoint.x + halfWidth <= visibleRightPoint.x) ->
                        marker.defaultAnchor.first

                    // Marker left off-screen
                    (markerPoint.x - halfWidth < visibleRight.x) -> {
                        val visibleExtra = abs(visibleRight.x - (markerPoint.x - halfWidth))
                        val offscreenRatio = visibleExtra / halfWidth
                        marker.defaultAnchor.first * (1 - offscreenRatio)
                    }

                    // Marker right off-screen
                    (markerPoint.x + halfWidth > visibleRightPoint.x) -> {
                        // Example: right edge at 1080 and the marker at 1060 with halfWidth 50
                        // overhang by 30. That gives 0.5·(1+0.6) = 0.8.
                        val visibleExtra = abs(visibleRightPoint.x - (markerPoint.x + halfWidth))
                        val offscreenRatio = visibleExtra / halfWidth
                        val offscreenFraction = 1 + offscreenRatio
                        marker.defaultAnchor.first * offscreenFraction
                    }

                    else ->
                        marker.defaultAnchor.first
                }

                val yAnchor = marker.defaultAnchor.second

                // The cap keeps a large right-side overhang from pushing the anchor past 0.90.
                return Pair(xAnchor.coerceAtMost(0.90f), yAnchor)
            }
        }
        return null
    }

    /**
     * Holds the mutex for the whole replace-then-store step. The anchor is set before the marker
     * becomes visible to the other methods.
     */
    suspend fun addMarker(id: String, marker: MarkerInfo) {
        mutex.withLock {
            val old = markers[id]
            old?.marker?.remove()
            old?.markerArrow?.remove()

            computeAnchor(marker)?.let { anchor ->
                marker.marker.setAnchor(anchor.first, anchor.second)
            }
            markers[id] = marker
        }
    }

    @Suppress("unused")
    fun containsMarker(id: String): Boolean {
        return markers.containsKey(id)
    }

    fun markerIds(): Set<String> = markers.keys.toSet()

    fun getMarker(id: String): MarkerInfo? {
        return markers[id]
    }

    fun getMap(): GoogleMap? {
        return map()
    }

    /**
     * Returns the first entry within 50 m, in HashMap iteration order. When several stored markers
     * are that close, which one wins is unspecified.
     */
    fun findMarkerId(marker: Marker): String? {
        markers.forEach {
            val distance = distanceMeters(
                marker.position.latitude, marker.position.longitude,
                it.value.marker.position.latitude, it.value.marker.position.longitude
            )
            if (distance < 50.0) {
                return it.key
            }
        }
        return null
    }

    fun updateAnchors() {
        markers.forEach {
            val id = it.key
            computeAnchor(it.value)?.let { a->
                markers[id]?.marker?.setAnchor(a.first, a.second)
            }
        }
    }

    /**
     * Removes both the marker and its arrow from the map before dropping the entry. An unknown id
     * does nothing.
     */
    @Suppress("unused")
    fun removeMarker(id: String) {
        markers[id]?.let {
            it.marker.remove()
            it.markerArrow?.remove()
            markers.remove(id)
        }
    }
}
