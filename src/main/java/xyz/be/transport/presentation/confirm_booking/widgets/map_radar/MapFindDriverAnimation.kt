/*
 * Runs a ripple and a rotating radar on one map, forwarding center, start and stop to both. Both
 * are created only if the map and context are still reachable in init; otherwise every call does
 * nothing.
 */
package xyz.be.transport.presentation.confirm_booking.widgets.map_radar

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference

class MapFindDriverAnimation(
  googleMap: GoogleMap,
  context: Context
) {
  private val mapRef = WeakReference(googleMap)
  private val contextRef = WeakReference(context)
  private var ripple: MapRipple? = null
  private var radar: MapRadar? = null

  init {
    val map = mapRef.get()
    val ctx = contextRef.get()
    if (map != null && ctx != null) {
      ripple = MapRipple(map, ctx)
      radar = MapRadar(map)
    }
  }

  /**
   * The stored center is read only when overlays are added, so it should be set before start.
   */
  fun updateLocation(latLng: LatLng) {
    ripple?.setCenter(latLng)
    radar?.setCenter(latLng)
  }

  fun start() {
    ripple?.start()
    radar?.start()
  }

  fun stop() {
    ripple?.stop()
    radar?.stop()
  }
}
