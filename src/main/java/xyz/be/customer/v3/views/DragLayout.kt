/*
 * Lets the user drag a single child vertically between a closed top of zero and an open top at 80%
 * of the layout's height, keeping its left edge fixed. A ViewDragHelper, created in
 * onFinishInflate, does the dragging; the inner callback clamps positions, reports progress and
 * picks where a released child settles. computeScroll keeps that settle animation going frame by
 * frame. The fields dragState, currentTop and opened are shared by the layout and the callback and
 * tell IDragListener when the child is toggled, moving or at rest. A child at index 0 with
 * FrameLayout.LayoutParams is needed by layout, sizing, open and close.
 */
package xyz.be.customer.v3.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import xyz.be.customer.v3.interfaces.IDragListener

/**
 * A simple overlay layout with a single child view that can be moved around by dragging
 */
class DragLayout : FrameLayout {
  // The various states that the drawer can have
  // IDLE      == At rest
  // DRAGGING  == Layer in motion
  // SETTLING  == Finger lifted
  private var dragState: Int = ViewDragHelper.STATE_IDLE

  // The UI "engine" behind the drag logic
  private lateinit var dragHelper: ViewDragHelper

  // Our current position at any given time
  private var currentTop: Int = 0

  // The top of the layer when it is fully opened
  private var openTop: Int = 0

  // The left of the layer
  private var leftPosition = 0

  // Indicates whether it is open at the moment
  private var opened = false

  // The touch velocity threshold to keep moving the layer in the corresponding direction,
  // rather than either keep or remove the layer from view
  private val velocityThreshold: Double = 100.0

  // Allows notification of drag events
  var dragListener: IDragListener? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    resetState()
  }

  constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    resetState()
  }

  /**
   * Resets all the state of the view - used on creation
   */
  private fun resetState() {
    opened = false
  }

  /**
   * True while a finger drags the child or the helper animates it, which decides whether
   * onTouchEvent hands events to the helper.
   */
  private fun isDragActive(): Boolean = dragState == ViewDragHelper.STATE_DRAGGING || dragState == ViewDragHelper.STATE_SETTLING

  override fun computeScroll() {
    // continueSettling moves the child one step of the slide started by smoothSlideViewTo or
    // settleCapturedViewAt and returns true while it is still moving, so another frame is
    // requested until the child reaches its target.
    if (dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this)
    }
  }

  /**
   * Closes the child
   */
  fun close() {
    if (opened) {
      dragListener?.onDrawerToggled(false)
      // Marking the state as dragging before the slide makes onTouchEvent pass touches to the
      // helper while the child animates to the top edge.
      dragState = ViewDragHelper.STATE_DRAGGING
      dragHelper.smoothSlideViewTo(getChildAt(0), leftPosition, 0)
      opened = false
      invalidate()
    }
  }

  fun isOpened(): Boolean {
    return opened
  }

  /**
   * Opens the child
   */
  fun open() {
    if (!opened) {
      dragListener?.onDrawerToggled(true)
      // Same as in close, except the target is openTop, the lowest point the clamp allows.
      dragState = ViewDragHelper.STATE_DRAGGING
      dragHelper.smoothSlideViewTo(getChildAt(0), leftPosition, openTop)
      opened = true
      invalidate()
    }
  }

  override fun onFinishInflate() {
    // The helper has to exist before any touch, layout or scroll callback uses it; sensitivity 0.5
    // is passed as given.
    dragHelper = ViewDragHelper.create(this, 0.5F, DragHelperCallback())
    opened = false
    super.onFinishInflate()
  }

  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    return dragHelper.shouldInterceptTouchEvent(event)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    val child: View = getChildAt(0)
    // super.onLayout puts the child back at its normal position, so the last drag offset is
    // reapplied here; without it any relayout would snap the child back to the top.
    child.offsetLeftAndRight(0) // left aligned as normal
    child.offsetTopAndBottom(currentTop)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    // Example: a height of 1000 px gives openTop 800, so the child can travel from 0 to 800.
    openTop = (h * 0.8).toInt()
    val child: View = getChildAt(0)
    val layoutParams: ViewGroup.LayoutParams = child.layoutParams
    // The fixed left is the child's left margin plus this layout's left padding; the cast fails if
    // the child's params are not FrameLayout params.
    leftPosition = (layoutParams as LayoutParams).leftMargin + paddingLeft
    super.onSizeChanged(w, h, oldw, oldh)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    return if (isDragActive()) {
      dragHelper.processTouchEvent(event)
      true
    }
    else {
      super.onTouchEvent(event)
    }
  }

  inner class DragHelperCallback : ViewDragHelper.Callback() {
    /**
     * Any child, for any pointer, can be captured.
     */
    override fun tryCaptureView(view: View, pointerId: Int): Boolean {
      return true
    }

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
      return leftPosition
    }

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
      // Example: with paddingTop 0 and openTop 800, a drag to 900 is held at 800 and a drag to -20
      // is held at 0.
      return top.coerceAtLeast(paddingTop).coerceAtMost(openTop)
    }

    override fun getViewVerticalDragRange(child: View): Int {
      return openTop
    }

    override fun onViewDragStateChanged(state: Int) {
      if (state == dragState) {
        return
      }

      // Runs only when a drag or settle comes to rest; opened is set from where the child stopped,
      // and the listener is told only if that is exactly 0 or openTop.
      if ((dragState == ViewDragHelper.STATE_DRAGGING || dragState == ViewDragHelper.STATE_SETTLING) &&
        (state == ViewDragHelper.STATE_IDLE)
      ) {
        // the layer was dragged, so we must signal the drag is finished
        if (currentTop == 0) {
          opened = false
          dragListener?.onDragStarted()
        }
        else if (currentTop == openTop) {
          opened = true
          dragListener?.onDragFinished()
        }
      }
      if (state == ViewDragHelper.STATE_DRAGGING) {
        dragListener?.onDrawerToggled(!isOpened())
      }
      dragState = state
    }

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
      // Progress is 1 at top 0, 0.5 at top 400 and 0 at top 800 when openTop is 800; currentTop
      // still holds the previous position while the listener runs.
      dragListener?.onDragProgress(1 - (top.toFloat() / openTop))
      currentTop = top
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
      // If the child is released already at an end it is left there. Otherwise a fling faster than
      // 100 px/s picks the end it moves toward, with positive yvel meaning downward. Without such
      // a fling, the nearer half decides: with openTop 800, a release at 500 settles at 800 and
      // one at 300 settles at 0.
      val finalTop = when {
        currentTop == 0 -> {
          // leave closed
          opened = false
          return
        }
        currentTop.toFloat() == openTop.toFloat() -> {
          // leave opened
          opened = true
          return
        }
        yvel > velocityThreshold -> openTop
        yvel < -velocityThreshold -> 0
        currentTop.toFloat() > (openTop.toFloat() / 2) -> openTop
        else -> 0
      }

      // Starts the settle animation that computeScroll then carries on.
      if (dragHelper.settleCapturedViewAt(leftPosition, finalTop)) {
        ViewCompat.postInvalidateOnAnimation(this@DragLayout)
      }
    }
  }
}
