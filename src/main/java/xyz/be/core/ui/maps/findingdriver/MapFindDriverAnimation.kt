/*
 * Combines a MapRipple and a MapRadar into one effect centred on a single point, with chainable
 * setters that forward each option to whichever of the two draws it. The GoogleMap comes from the
 * supplied block on every access, so a map that is not ready at construction can still be used
 * later. Callers configure the effect, call setLatLng before start, and pair start with stop. The
 * started flag turns repeated start or stop calls into no-ops.
 */
package xyz.be.core.ui.maps.findingdriver

import android.graphics.Color
import androidx.annotation.ColorInt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope

class MapFindDriverAnimation(
    googleMapBlock: () -> GoogleMap?,
    private val scope: CoroutineScope
) {

    /**
     * Calls the block on every read instead of caching it, so map is null until the block can
     * supply one.
     */
    private val mapProvider:  () -> GoogleMap? = googleMapBlock
    val map: GoogleMap?
        get() = mapProvider()

    /**
     * Both children share the map block and scope but get no centre here; setLatLng supplies it to
     * them later.
     */
    private val ripple = MapRipple(googleMapBlock, null, scope)
    private val radar = MapRadar(googleMapBlock, null, scope)
    private var started = false
    /**
     * This is lateinit and start reads it, so calling start before setLatLng throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var latLng: LatLng

    fun applyStyle(@ColorInt color: Int): MapFindDriverAnimation {
        // Preset: one ripple that grows to 3500 m every 2000 ms with no outline, and a radar of
        // the same radius whose sweep reverses after 2 rounds. The given color fills the ripple
        // and strokes the radar ring.
        return setRippleCount(1)
            .setFillColor(color)
            .setRippleStrokeWidth(0)
            .setRippleDuration(2000)
            .setRippleInterval(2000)
            .setRippleTransparency(0.9f)
            .setDistance(3500f)
            .setRadarSweepDuration(2)
            .setStrokeColor(color)
            .setGradientColors(Color.parseColor("#00FFC40C"), Color.parseColor("#80FFC40C"))
            .setStrokeWidth(0f)
            .setRadarTransparency(0.5f)
            .setRadarSecondaryTransparency(0.5f)
    }

    /**
     * When the block returns null nothing happens and started stays false. Otherwise the camera is
     * recentred on latLng at the current zoom before the children start adding overlays.
     */
    fun start() = map?.let {
        if (!started) {
            it.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    it.cameraPosition.zoom
                )
            )
            ripple.start()
            radar.start()
            started = true
        }
    }

    fun stop() {
        if (!started) {
            return
        }
        ripple.stop()
        radar.stop()
        started = false
    }

    fun setRadarSweepDuration(sweepAnimationClockWiseAnticlockwiseDuration: Int): MapFindDriverAnimation {
        radar.setSweepRounds(sweepAnimationClockWiseAnticlockwiseDuration)
        return this
    }

    /**
     * Both children raise values under 200 to 200, so setDistance(150f) gives 200 m rings.
     */
    fun setDistance(distance: Float): MapFindDriverAnimation {
        ripple.setRadius(distance)
        radar.setRadius(distance)
        return this
    }

    fun setRippleInterval(durationBetweenTwoRipples: Long): MapFindDriverAnimation {
        ripple.setInterval(durationBetweenTwoRipples)
        return this
    }

    fun setFillColor(@ColorInt fillColor: Int): MapFindDriverAnimation {
        ripple.setFillColor(fillColor)
        return this
    }

    /**
     * Can also be called while running: the radar's outer disc moves on its next frame, and each
     * ripple moves when it nears full size.
     */
    fun setLatLng(latLng: LatLng): MapFindDriverAnimation {
        this.latLng = latLng
        ripple.setLatLng(latLng)
        radar.setLatLng(latLng)
        return this
    }

    fun setRippleCount(numberOfRipples: Int): MapFindDriverAnimation {
        ripple.setCount(numberOfRipples)
        return this
    }

    fun setStrokeColor(@ColorInt strokeColor: Int): MapFindDriverAnimation {
        radar.setStrokeColor(strokeColor)
        return this
    }

    fun setStrokeWidth(strokeWidth: Float): MapFindDriverAnimation {
        radar.setStrokeWidth(strokeWidth)
        return this
    }

    fun setRadarTransparency(transparency: Float): MapFindDriverAnimation {
        radar.setTransparency(transparency)
        return this
    }

    fun setGradientColors(@ColorInt startColor: Int, @ColorInt tailColor: Int): MapFindDriverAnimation {
        radar.setGradientColors(startColor, tailColor)
        return this
    }

    fun setRadarSecondaryTransparency(transparency: Float): MapFindDriverAnimation {
        radar.setSecondaryTransparency(transparency)
        return this
    }

    fun setRippleDuration(rippleDuration: Long): MapFindDriverAnimation {
        ripple.setDuration(rippleDuration)
        return this
    }

    fun setRippleStrokeWidth(strokeWidth: Int): MapFindDriverAnimation {
        ripple.setStrokeWidth(strokeWidth)
        return this
    }

    fun setRippleTransparency(transparency: Float): MapFindDriverAnimation {
        ripple.setTransparency(transparency)
        return this
    }
}
