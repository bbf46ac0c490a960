/*
 * Moves a map marker from one point to another over a set duration. animateMarkerMove starts a
 * linear ValueAnimator running from 0 to 1. On every frame, updateMarkerPosition places the marker
 * at the interpolated point and turns it toward the end point. The running animator is returned so
 * the caller can cancel it.
 */
@file:JvmName("VehicleMoveAnimKt")

package xyz.be.core.ui.maps

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import xyz.be.core.ui.maps.VehicleMoveAnim.Companion.LatLngInterpolatorNew.LinearFixed

fun animateMarkerMove(
    vehicleMarker: Marker,
    startPosition: LatLng,
    endPosition: LatLng,
    duration: Long,
): ValueAnimator {
    val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
    valueAnimator.duration = duration
    val linearFixed = LinearFixed()
    valueAnimator.interpolator = LinearInterpolator()
    valueAnimator.addUpdateListener { animation ->
        updateMarkerPosition(
            linearFixed,
            startPosition,
            endPosition,
            vehicleMarker,
            animation
        )
    }
    // The animator is started before it is returned, so updates begin straight away; ValueAnimator
    // delivers them on a thread with a Looper.
    valueAnimator.start()
    return valueAnimator
}

private fun updateMarkerPosition(
    latLngInterpolator: LinearFixed,
    startPosition: LatLng,
    endPosition: LatLng,
    vehicleMarker: Marker,
    valueAnimator: ValueAnimator,
) {
    val interpolateLatLng =
        latLngInterpolator.interpolate(
            valueAnimator.animatedFraction,
            startPosition,
            endPosition
        )

    // The bearing depends only on the two end points, so it is the same on every frame and the
    // marker keeps one heading for the whole move.
    val bearing = VehicleMoveAnim.bearingBetween(startPosition, endPosition).toFloat()
    vehicleMarker.position = interpolateLatLng
    // The centre anchor makes the rotation turn the icon about its own middle.
    vehicleMarker.setAnchor(0.5f, 0.5f)
    vehicleMarker.rotation = bearing
}
