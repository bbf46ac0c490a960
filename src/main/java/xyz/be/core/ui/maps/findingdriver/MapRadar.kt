/*
 * Draws a rotating radar on the map as two ground overlays with one centre: an outer
 * sweep-gradient disc that a ValueAnimator turns every frame, and a static ring. Setters only
 * store values. start reads radius, colors, widths and transparencies once, when it builds the
 * drawables and overlays, so later changes apply on the next start. The centre is the exception,
 * because the frame listener re-reads it. stop cancels the coroutine and the animator and removes
 * both overlays, after which start can build them again.
 */
package xyz.be.core.ui.maps.findingdriver

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MapRadar(
    googleMapBlock: () -> GoogleMap?,
    private var latLng: LatLng?,
    private val scope: CoroutineScope
) {

    private val mapProvider:  () -> GoogleMap? = googleMapBlock

    private val googleMap: GoogleMap?
        get() = mapProvider()

    private var sweepRounds: Int = 1
    /**
     * Degrees added to or taken from the bearing on each animator frame.
     */
    private var sweepSpeed: Int = 2
    /**
     * Width of the outer disc in metres; the inner ring uses this plus strokeWidth.
     */
    @Volatile
    private var radius: Float = 2000f
    private var fillColor: Int = 0
    private var strokeColor: Int = 0x0038728F
    private var strokeWidth: Float = 4f
    private var transparency: Float = 0.5f
    private var secondaryTransparency: Float = 0.5f
    private val gradientColors = intArrayOf(
        0x0038728F,
        0xFF38728F.toInt()
    )
    private var reversing = false
    private var bearing = 0f
    private var sweepProgress = 0
    private var animating: Boolean = false
    private var animator: ValueAnimator? = null
    private var started: Boolean = false

    private var overlay: GroundOverlay? = null
    private var innerOverlay: GroundOverlay? = null

    private var job: Job? = null

    /**
     * The frame listener compares this with latLng by reference to notice that setLatLng has
     * replaced the centre.
     */
    private var previousLatLng = latLng

    fun start() {
        if (started) {
            return
        }

        // The 1200 px sweep gradient becomes the outer disc's image; its size on the map comes
        // from radius in metres, not from these pixels.
        val sweepOuterShape = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            gradientColors
        ).apply {
            gradientType = GradientDrawable.SWEEP_GRADIENT
            shape = GradientDrawable.OVAL
            setSize(1200, 1200)
        }

        val outerRingDescriptor = UiUtil.toBitmapDescriptor(sweepOuterShape)

        val sweepRadius = UiUtil.dpToPx(400f)

        val outerShape = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
            setStroke(UiUtil.dpToPx(strokeWidth), strokeColor)
            setSize(sweepRadius, sweepRadius)
        }

        val innerRingDescriptor = UiUtil.toBitmapDescriptor(outerShape)

        // Overlays are added inside the scope's coroutine, but started is set straight away, so
        // stop can cancel a launch whose overlays do not exist yet.
        job = scope.launch {
            delay(0)
            // If the gradient cannot be turned into a descriptor, the outer disc and its rotation
            // are skipped, but the inner ring is still added.
            outerRingDescriptor?.let { descriptor ->
                overlay = googleMap?.let { map ->
                    map.addGroundOverlay(
                        GroundOverlayOptions()
                            .position(latLng ?: LatLng(0.0, 0.0), radius)
                            .transparency(secondaryTransparency)
                            .image(descriptor)
                    )
                }
                startSweep()
            }

            delay(0)
            // The inner ring uses transparency, while the outer disc uses secondaryTransparency.
            // It falls back to 0,0 when no centre has been set.
            innerOverlay = googleMap?.let { map ->
                map.addGroundOverlay(
                    GroundOverlayOptions()
                        .position(latLng ?: LatLng(0.0, 0.0), radius + strokeWidth)
                        .transparency(transparency)
                        .image(innerRingDescriptor)
                )
            }
        }

        started = true
    }

    /**
     * Runs even if start was never called, since every reference here is null-guarded.
     */
    fun stop() {
        job?.cancel()

        animator?.apply {
            cancel()
            removeAllListeners()
            removeAllUpdateListeners()
        }

        overlay?.remove()
        innerOverlay?.remove()
        started = false
    }

    fun setSweepRounds(sweepAnimationClockWiseAnticlockwiseDuration: Int): MapRadar {
        sweepRounds = sweepAnimationClockWiseAnticlockwiseDuration
        animating = true
        return this
    }

    fun setRadius(distance: Float): MapRadar {
        // Values below 200 are raised to 200; for example, 150f gives 200 m.
        radius = if (distance < 200) 200f else distance
        return this
    }

    fun setLatLng(latLng: LatLng): MapRadar {
        previousLatLng = this.latLng
        this.latLng = latLng
        return this
    }

    fun setStrokeColor(@ColorInt strokeColor: Int): MapRadar {
        this.strokeColor = strokeColor
        return this
    }

    fun setStrokeWidth(strokeWidth: Float): MapRadar {
        this.strokeWidth = strokeWidth
        return this
    }

    fun setTransparency(transparency: Float): MapRadar {
        this.transparency = transparency
        return this
    }

    fun setGradientColors(@ColorInt startColor: Int, @ColorInt tailColor: Int): MapRadar {
        this.gradientColors[0] = startColor
        this.gradientColors[1] = tailColor
        return this
    }

    fun setSecondaryTransparency(transparency: Float): MapRadar {
        this.secondaryTransparency = transparency
        return this
    }

    private fun startSweep() {
        // The 0 to 360 animated value is never read. The animator only serves as a per-frame tick
        // that repeats until stop cancels it.
        animator = ValueAnimator.ofInt(0, 360).apply {
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (animating) {
                    // Progress counts the degrees travelled. With sweepRounds 2 it climbs by 2 per
                    // frame up to 1440, which is four full turns over 720 frames. It then counts
                    // back down to 0 before moving forward again.
                    if (sweepProgress >= sweepRounds * 360 * 2) {
                        reversing = true
                    }
                    if (sweepProgress <= 0) {
                        reversing = false
                    }
                    if (reversing) {
                        bearing = (bearing - sweepSpeed) % 360
                        sweepProgress -= sweepSpeed
                    } else {
                        bearing = (bearing + sweepSpeed) % 360
                        sweepProgress += sweepSpeed
                    }
                } else {
                    // When animating is false, the bearing only increases and is wrapped by % 360.
                    bearing = (bearing + sweepSpeed) % 360
                }
                overlay?.bearing = bearing
                // This is a reference comparison: after any setLatLng, previousLatLng holds the
                // old object, so every later frame reassigns the outer disc's position. The inner
                // ring keeps the position it was given at start.
                if (latLng !== previousLatLng) {
                    overlay?.position = latLng ?: LatLng(0.0, 0.0)
                }
            }
            start()
        }
    }
}
