/*
 * Draws one to four concentric ripples on the map. Each ripple is a ground overlay whose width a
 * ValueAnimator grows from 0 to radius metres before restarting. start builds one circle drawable
 * that all ripples share, then a coroutine adds the overlays one at a time with growing pauses
 * between them, so the rings stay out of phase. Per-ripple animators and overlays sit in fixed
 * four-slot arrays indexed by ripple number, and stop walks these to cancel and remove them.
 * Configuration is read at start; only the centre is re-read while running.
 */
package xyz.be.core.ui.maps.findingdriver

import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/***
 * Ripple style animation in map with identical ripple(circle) can be added in number range [1-4]
 * */

class MapRipple(
    googleMapBlock: () -> GoogleMap?,
    private var latLng: LatLng?,
    private val scope: CoroutineScope
) {

    private val mapProvider: () -> GoogleMap? = googleMapBlock

    private val googleMap: GoogleMap?
        get() = mapProvider()

    /**
     * Target width in metres that each ripple grows to; it is read at start and when each animator
     * is created.
     */
    @Volatile
    private var radius: Float = 2000f
    private var interval: Long = 4000L
    private var fillColor: Int = 0
    private var count: Int = 1
    private var strokeColor: Int = Color.BLACK
    private var strokeWidth: Int = 10
    private var transparency: Float = 0.5f
    /**
     * The four slots match the upper bound of count; slot i holds ripple i's animator, and the
     * same index in overlays holds its overlay.
     */
    private val animators = arrayOfNulls<ValueAnimator>(4)
    private val handlers = arrayOfNulls<Handler>(4)
    private val overlays = arrayOfNulls<GroundOverlay>(4)
    private var duration: Long = 12000L
    private var started: Boolean = false
    /**
     * The animators compare this with latLng by reference to notice that setLatLng has swapped the
     * centre.
     */
    private var previousLatLng = latLng
    private var job: Job? = null

    /***
     * @param distance size of the ripple in meters, default value 2000m and minimum limit is 200m
     * */

    fun setRadius(distance: Float): MapRipple {
        radius = if (distance < 200) 200f else distance
        return this
    }

    /***
     * @param durationBetweenTwoRipples duration between two consecutive ripples
     * setInterval method is useful only when there are more than one ripple otherwise has no effect
     * */

    fun setInterval(durationBetweenTwoRipples: Long): MapRipple {
        interval = durationBetweenTwoRipples
        return this
    }

    /***
     * @param fillColor fill color for drawing ripple
     * */

    fun setFillColor(@ColorInt fillColor: Int): MapRipple {
        this.fillColor = fillColor
        return this
    }

    /***
     * @param latLng latLng of center of ripple
     * */

    fun setLatLng(latLng: LatLng): MapRipple {
        previousLatLng = this.latLng
        this.latLng = latLng
        return this
    }

    /***
     * @param numberOfRipples number of concentric ripple
     * values outside the range [1-4] fall back to 4
     * */

    fun setCount(numberOfRipples: Int): MapRipple {
        this.count = if (numberOfRipples > 4 || numberOfRipples < 1) 4 else numberOfRipples
        return this
    }

    /**
     * @param rippleDuration duration of a ripple in milliseconds
     ***/

    fun setDuration(rippleDuration: Long): MapRipple {
        duration = rippleDuration
        return this
    }

    /**
     * @param strokeWidth width of ripple outline
     ***/

    fun setStrokeWidth(strokeWidth: Int): MapRipple {
        this.strokeWidth = strokeWidth
        return this
    }

    /**
     * @param transparency transparency of the ripple, value between 0 to 1
     ***/

    fun setTransparency(transparency: Float): MapRipple {
        this.transparency = transparency
        return this
    }

    private fun startAnimator(numberOfRipple: Int) {
        // The end value is fixed from radius at this moment, and the near-full-size check below
        // uses the same value.
        val endRadius = radius
        animators[numberOfRipple] = ValueAnimator.ofFloat(0F, endRadius).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = this@MapRipple.duration
            setEvaluator(FloatEvaluator())
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // setDimensions sets the overlay width in metres, so the first frame shrinks the
                // overlay, which was added at full radius, back to near 0.
                overlays[numberOfRipple]?.setDimensions(value)

                // Moves the ripple only when it is within 10 m of full size, for example at 3490 m
                // or more for a 3500 m radius. The jump therefore happens just before the restart
                // from 0 instead of while the ring is still growing.
                if (endRadius - value <= 10 && latLng !== previousLatLng) {
                    overlays[numberOfRipple]?.position = latLng ?: LatLng(0.0, 0.0)
                }
            }
            start()
        }
    }

    /***
     * start drawing ripples around latLng, one after another separated by the interval
     * */

    fun start() {
        if (started) {
            return
        }

        // Pixel size of the shared bitmap; the size on the map comes from radius in metres.
        val defaultRadius = UiUtil.dpToPx(400f)

        val ripple = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
            setStroke(UiUtil.dpToPx(strokeWidth.toFloat()), strokeColor)
            setSize(defaultRadius, defaultRadius)
        }

        val radarDescriptor = UiUtil.toBitmapDescriptor(ripple)

        // Cancels any earlier launch before the job reference is replaced.
        job?.cancel()
        job = scope.launch {
            // Ripple n starts after a total wait of interval times n(n+1)/2. With interval 2000 ms
            // and count 3, the ripples start at 0, 2000 and 6000 ms, and the coroutine then waits
            // 6000 ms more before it ends.
            repeat(count) { numberOfRipple ->
                radarDescriptor?.let { descriptor ->
                    overlays[numberOfRipple] = googleMap?.let { map ->
                        map.addGroundOverlay(
                            GroundOverlayOptions()
                                .position(latLng ?: LatLng(0.0, 0.0), radius)
                                .transparency(transparency)
                                .image(descriptor)
                        )
                    }

                    startAnimator(numberOfRipple)
                    delay(interval * (numberOfRipple + 1L))
                }
            }
        }

        started = true
    }

    fun stop() {
        if (!started) {
            return
        }

        // Cancelling the job stops ripples that have not been added yet from appearing.
        job?.cancel()

        // Walks every slot, and also sets each overlay slot to null so a later start
        // fills it again.
        repeat(animators.size) { index ->
            animators[index]?.apply {
                cancel()
                removeAllListeners()
                removeAllUpdateListeners()
            }

            overlays[index]?.remove()
            overlays[index] = null
        }

        started = false
    }
}
