/*
 * Map-event callbacks; most camera events carry an isByUser flag that separates user-driven
 * changes from others, with marker, location and load events alongside.
 */
package xyz.be.customer.newHome.interfaces

import com.google.android.gms.maps.model.Marker

interface MapListener {
    fun onCameraMove(isByUser: Boolean)
    fun onMapReady()
    fun onMapClick()
    fun onMapLoaded()
    fun onCameraIdle(isByUser: Boolean)
    fun onCameraMoveCanceled(isByUser: Boolean)
    fun onMyLocationClick()
    fun onLocationRequested()
    fun onZoomChanged(isByUser: Boolean)
    fun onMarkerCleared()
    fun onMarkerClick(marker: Marker)
    fun onCenterChanged(isByUser: Boolean)
    fun onBoundsChanged(isByUser: Boolean)
    fun onTiltChanged(isByUser: Boolean)
}
