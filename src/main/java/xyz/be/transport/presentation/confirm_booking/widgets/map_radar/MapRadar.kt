/*
 * Shows a sweep-gradient disc as a map ground overlay and spins it once every three seconds while
 * running. The image is rendered to a bitmap descriptor once, in init. start adds the overlay at
 * the current center and then loops an animator that sets its bearing. stop cancels the animator
 * and removes the overlay. The center is read only when start adds the overlay, so setCenter must
 * come first to take effect.
 */
package xyz.be.transport.presentation.confirm_booking.widgets.map_radar

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference

class MapRadar(googleMap: GoogleMap) {
  private val mapRef = WeakReference(googleMap)
  private var overlay: GroundOverlay? = null
  private var rotationAnimator: ValueAnimator? = null
  private var rotation = 0f
  private var center = LatLng(0.0, 0.0)
  /**
   * Overlay width in meters; the height follows the image's square aspect ratio.
   */
  private var radius = 2000f

  private var image: BitmapDescriptor

  init {
    val drawable =
      android.graphics.drawable.GradientDrawable(
        android.graphics.drawable.GradientDrawable.Orientation.TL_BR,
        intArrayOf(
          Color.parseColor("#00FCCD29"),
          Color.parseColor("#FFFCCD29")
        )
      ).apply {
        gradientType = android.graphics.drawable.GradientDrawable.SWEEP_GRADIENT
        shape = android.graphics.drawable.GradientDrawable.OVAL
        // Gives the drawable an intrinsic size, so the converter renders a 1200×1200 bitmap rather
        // than its 1×1 fallback.
        setSize(1200, 1200)
      }
    image = drawable.toBitmapDescriptor()
  }

  /**
   * Drawables without an intrinsic size are rendered into a 1×1 bitmap; all others are rendered at
   * their own size.
   */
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

  private var running = false
  fun setCenter(latLng: LatLng) {
    center = latLng
  }

  fun start() {
    // Guards against adding a second overlay and animator while one set is already live.
    if (running) return
    // A transparency of 0.5 draws the disc half see-through over the map.
    overlay =
      mapRef
        .get()
        ?.addGroundOverlay(
          GroundOverlayOptions().position(center, radius).transparency(0.5f).image(image)
        )

    rotationAnimator =
      ValueAnimator.ofInt(0, 360).apply {
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        duration = 3000
        addUpdateListener {
          // Bearing is degrees clockwise from north; a linear 0 to 360 sweep that restarts gives a
          // steady spin, since 360 and 0 point the same way.
          rotation = (it.animatedValue as Int).toFloat()
          overlay?.bearing = rotation
        }
      }
    rotationAnimator?.start()
    running = true
  }

  /**
   * Does nothing unless start ran; afterwards, start can add a fresh overlay.
   */
  fun stop() {
    if (!running) return
    rotationAnimator?.cancel()
    rotationAnimator = null
    overlay?.remove()
    overlay = null
    running = false
  }
}
