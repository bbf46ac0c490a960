/*
 * Draws expanding rings on a map: up to four ground overlays of one colored oval share a center,
 * each growing from zero to 2000 m wide in three seconds and restarting forever. start posts four
 * main-thread runnables spaced 2000 ms apart; runnable i adds ring i and stores its overlay and
 * animator in slot i of parallel arrays. stop cancels the animators, removes the overlays and
 * drops any runnables still pending. If the context is gone or the drawable is not a
 * GradientDrawable, no image exists and no ring is ever added.
 */
package xyz.be.transport.presentation.confirm_booking.widgets.map_radar

import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference
import xyz.be.customer.R

class MapRipple(googleMap: GoogleMap, context: Context) {

  private val mapRef = WeakReference(googleMap)
  private val contextRef = WeakReference(context)
  private var center = LatLng(0.0, 0.0)

  private val maxRadius = 2000f
  private val interval = 2000L // delay between the start of consecutive rings
  private val count = 4

  /**
   * Slot i belongs to ring i and stays null before that ring is added and after stop.
   */
  private val animators = arrayOfNulls<ValueAnimator>(count)
  private val overlays = arrayOfNulls<GroundOverlay>(count)
  /**
   * Uses the main looper, so the delayed ring starts, and the map calls they make, run on the main
   * thread.
   */
  private val handler = Handler(Looper.getMainLooper())
  private var running = false

  private var background: android.graphics.drawable.GradientDrawable? = null
  private var image: BitmapDescriptor? = null

  init {
    val ctx = contextRef.get()
    if (ctx != null) {
      background =
        ContextCompat.getDrawable(
          ctx,
          xyz.be.customer.R.drawable.be_shape_oval_yellow100
        )?.mutate() as? android.graphics.drawable.GradientDrawable
      // Recolors the oval's fill before rendering it to a bitmap once for all rings.
      background?.let { mbg ->
        mbg.setColor(
          ContextCompat.getColor(
            ctx,
            R.color.be_sty_color_primary_yellow500
          )
        )
        image = mbg.toBitmapDescriptor()
      }
    }
  }

  private fun android.graphics.drawable.Drawable.toBitmapDescriptor(): BitmapDescriptor {
    if (this is android.graphics.drawable.BitmapDrawable && this.bitmap != null) {
      return BitmapDescriptorFactory.fromBitmap(this.bitmap)
    }
    val bitmap =
      if (this.intrinsicWidth <= 0 || this.intrinsicHeight <= 0) {
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
      } else {
        android.graphics.Bitmap.createBitmap(
          this.intrinsicWidth,
          this.intrinsicHeight,
          android.graphics.Bitmap.Config.ARGB_8888
        )
      }
    val canvas = android.graphics.Canvas(bitmap)
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
  }

  /**
   * Kept as fields so stop can pass the same Runnable instances to removeCallbacks; new lambdas
   * would not match the posted ones.
   */
  private val starters = Array(count) { i -> Runnable { addRipple(i) } }

  private fun addRipple(index: Int) {
    val bitmap = image ?: return
    val circle =
      mapRef
        .get()
        ?.addGroundOverlay(GroundOverlayOptions().position(center, maxRadius).transparency(0.9f).image(bitmap))
    // If the map has been collected, the slot stays empty and no animator starts.
    if (circle != null) {
      overlays[index] = circle
      startRippleAnimation(index)
    }
  }

  private fun startRippleAnimation(rippleIndex: Int) {
    val animator =
      ValueAnimator.ofFloat(0f, maxRadius).apply {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        duration = 3000
        interpolator = LinearInterpolator()
        setEvaluator(FloatEvaluator())
        addUpdateListener { animation ->
          val radius = animation.animatedValue as Float
          // Width in meters, with the height following the image's aspect ratio; halfway through,
          // at 1500 ms, a ring is 1000 m wide.
          overlays[rippleIndex]?.setDimensions(radius)
        }
      }
    animator.start()
    animators[rippleIndex] = animator
  }

  fun setCenter(latLng: LatLng) {
    center = latLng
  }

  fun start() {
    // Delays are 0, 2000, 4000 and 6000 ms, so the rings start staggered rather than on top of
    // each other.
    if (running) return
    // Stagger creation of rings
    repeat(count) { index -> handler.postDelayed(starters[index], interval * index) }
    running = true
  }

  fun stop() {
    if (!running) return
    repeat(count) { index ->
      animators[index]?.cancel()
      animators[index] = null
      overlays[index]?.remove()
      overlays[index] = null
      // Drops rings whose delay has not yet elapsed, so none appears after stop.
      handler.removeCallbacks(starters[index])
    }
    running = false
  }
}
