/*
 * Shows a map pin made of two image views from an inflated binding, stacked vertically and
 * centred, which always show the same image. dropMarker and liftMarker animate the bottom margin
 * of both images over 200 ms, from -3 dp to 5 dp and from 5 dp back to -3 dp. The moving flag
 * guards each animation: drop runs only when moving is false and sets it true, and lift runs only
 * when it is true and sets it false. setMoving changes the flag without animating, and so controls
 * which call will act next.
 */
package xyz.be.customer.v3.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.databinding.LayoutMarkerPinBinding

class MarkerPin : LinearLayout {
  private lateinit var binding: LayoutMarkerPinBinding
  private val centreLocation: ImageView
    get() = binding.centreLocation
  private val centreLocationReverse: ImageView
    get() = binding.centreLocationReverse
  private var moving: Boolean = false

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initViews()
  }

  constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initViews()
  }

  private fun initViews() {
    // The tag is read from a string resource and set on the pin itself.
    tag = context.getString(R.string.dont_touch_me)
    orientation = VERTICAL
    gravity = Gravity.CENTER_HORIZONTAL
    // Passing this as the root attaches the inflated views directly under this LinearLayout.
    binding = LayoutMarkerPinBinding.inflate(LayoutInflater.from(context), this)
  }

  fun liftMarker() {
    if (!moving) {
      return
    }
    moving = false
    // Lift starts from 5 dp and ends at -3 dp, the reverse of drop.
    val minPadding = Utils.dpToPx(context, 5)
    val maxPadding = Utils.dpToPx(context, -3)

    val paddingAnimator = ValueAnimator.ofInt(minPadding, maxPadding)
    paddingAnimator.duration = 200
    paddingAnimator.addUpdateListener { animator: ValueAnimator ->
      val padding: Int = animator.animatedValue as Int
      // Both images get the same margin on every frame, so they move together; reassigning
      // layoutParams makes the new margin take effect in the next layout.
      val layoutParams: ViewGroup.MarginLayoutParams = centreLocation.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.bottomMargin = padding
      centreLocation.layoutParams = layoutParams
      val reverseLayoutParams: ViewGroup.LayoutParams = centreLocationReverse.layoutParams
      (reverseLayoutParams as ViewGroup.MarginLayoutParams).bottomMargin = padding
      centreLocationReverse.layoutParams = reverseLayoutParams
    }
    paddingAnimator.start()
  }

  fun dropMarker() {
    if (moving) {
      return
    }
    moving = true
    // Drop starts at -3 dp and ends at 5 dp, so a drop followed by a lift returns the images to -3
    // dp.
    val minPadding = Utils.dpToPx(context, -3)
    val maxPadding = Utils.dpToPx(context, 5)

    val paddingAnimator = ValueAnimator.ofInt(minPadding, maxPadding)
    paddingAnimator.duration = 200
    paddingAnimator.addUpdateListener { animator: ValueAnimator ->
      val padding: Int = animator.animatedValue as Int
      val layoutParams: ViewGroup.MarginLayoutParams = centreLocation.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.bottomMargin = padding
      centreLocation.layoutParams = layoutParams
      val reverseLayoutParams: ViewGroup.LayoutParams = centreLocationReverse.layoutParams
      (reverseLayoutParams as ViewGroup.MarginLayoutParams).bottomMargin = padding
      centreLocationReverse.layoutParams = reverseLayoutParams
    }
    paddingAnimator.start()
  }

  fun setMarkerBitmap(bitmap: Bitmap) {
    centreLocation.setImageBitmap(bitmap)
    centreLocationReverse.setImageBitmap(bitmap)
  }

  fun setMarkerResource(drawableId: Int) {
    centreLocation.setImageResource(drawableId)
    centreLocationReverse.setImageResource(drawableId)
  }

  fun setMoving(moving: Boolean) {
    // Only the flag changes, so no animation runs and the current margins stay as they are.
    this.moving = moving
  }
}
