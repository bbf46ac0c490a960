/*
 * Stand-in for Google's maps-compose (com.google.maps.android:maps-compose, not served by Maven
 * Central): GoogleMap hosts a real play-services MapView, keeps it in step with the camera state,
 * the UI settings and the properties, and draws the Marker children on it. Only the members the
 * app calls.
 */
package com.google.maps.android.compose

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap as PlayGoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

enum class MapType(val value: Int) {
    NONE(PlayGoogleMap.MAP_TYPE_NONE),
    NORMAL(PlayGoogleMap.MAP_TYPE_NORMAL),
    SATELLITE(PlayGoogleMap.MAP_TYPE_SATELLITE),
    TERRAIN(PlayGoogleMap.MAP_TYPE_TERRAIN),
    HYBRID(PlayGoogleMap.MAP_TYPE_HYBRID),
}

data class MapUiSettings(
    val compassEnabled: Boolean = true,
    val mapToolbarEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
    val rotationGesturesEnabled: Boolean = true,
    val scrollGesturesEnabled: Boolean = true,
    val scrollGesturesEnabledDuringRotateOrZoom: Boolean = true,
    val tiltGesturesEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
    val zoomGesturesEnabled: Boolean = true,
)

data class MapProperties(
    val mapType: MapType = MapType.NORMAL,
    val mapStyleOptions: MapStyleOptions? = null,
)

/** The camera of one map; move() applies at once, or when the map becomes ready. */
class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    /**
     * Only move() sets this here, so gestures leave it stale; maps-compose tracks every camera
     * move.
     */
    var position: CameraPosition by mutableStateOf(position)
    internal var map: PlayGoogleMap? = null
        set(value) {
            field = value
            value?.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position))
        }

    /**
     * Before a map is attached, the update is dropped here; maps-compose holds it and applies it
     * on attach.
     */
    fun move(update: CameraUpdate) {
        map?.let {
            it.moveCamera(update)
            position = it.cameraPosition
        }
    }
}

/**
 * Plain remember here, so activity recreation loses it; maps-compose uses rememberSaveable.
 */
@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

private val LocalMap = staticCompositionLocalOf<PlayGoogleMap?> { null }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapClick: (LatLng) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    val context = LocalContext.current
    var map by remember { mutableStateOf<PlayGoogleMap?>(null) }
    // Resumed once on creation and destroyed on dispose here; maps-compose drives the MapView from
    // the host lifecycle.
    val mapView = remember { MapView(context).apply { onCreate(Bundle()); onStart(); onResume() } }
    DisposableEffect(mapView) {
        mapView.getMapAsync { map = it; cameraPositionState.map = it }
        onDispose {
            cameraPositionState.map = null
            mapView.onPause(); mapView.onStop(); mapView.onDestroy()
        }
    }
    AndroidView(factory = { mapView }, modifier = modifier)
    map?.let { m ->
        m.uiSettings.apply {
            isCompassEnabled = uiSettings.compassEnabled
            isMapToolbarEnabled = uiSettings.mapToolbarEnabled
            isMyLocationButtonEnabled = uiSettings.myLocationButtonEnabled
            isRotateGesturesEnabled = uiSettings.rotationGesturesEnabled
            isScrollGesturesEnabled = uiSettings.scrollGesturesEnabled
            isScrollGesturesEnabledDuringRotateOrZoom = uiSettings.scrollGesturesEnabledDuringRotateOrZoom
            isTiltGesturesEnabled = uiSettings.tiltGesturesEnabled
            isZoomControlsEnabled = uiSettings.zoomControlsEnabled
            isZoomGesturesEnabled = uiSettings.zoomGesturesEnabled
        }
        m.mapType = properties.mapType.value
        m.setMapStyle(properties.mapStyleOptions)
        m.setOnMapClickListener { onMapClick(it) }
        CompositionLocalProvider(LocalMap provides m) { content() }
    }
}

/** Adds one marker to the enclosing GoogleMap while it is in the composition. */
@Composable
fun Marker(
    state: MarkerState = remember { MarkerState() },
    icon: BitmapDescriptor? = null,
    anchor: Offset = Offset(0.5f, 1f),
    snippet: String? = null,
    title: String? = null,
    onClick: (com.google.android.gms.maps.model.Marker) -> Boolean = { false },
) {
    val map = LocalMap.current ?: return
    DisposableEffect(map, state.position, icon) {
        val marker = map.addMarker(
            MarkerOptions().position(state.position).icon(icon).anchor(anchor.x, anchor.y)
                .snippet(snippet).title(title)
        )
        // There is one click listener per map, so the marker added last takes every click and the
        // rest return false; maps-compose calls each marker's own onClick.
        map.setOnMarkerClickListener { clicked -> if (clicked == marker) onClick(clicked) else false }
        onDispose { marker?.remove() }
    }
}
