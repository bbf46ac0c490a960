/*
 * RecyclerView with an optional height cap read from the beRecyclerView styleable or set by
 * setMaxHeight. onMeasure clamps the incoming height spec to that cap. onInterceptTouchEvent stops
 * a settling fling at an edge when a new touch starts, so that touch is not swallowed.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R

class beRecyclerView : RecyclerView {

    /**
     * Zero or negative means no cap.
     */
    private var maxHeight = 0

    constructor(context: Context, attrs : AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.beRecyclerView)
            // getLayoutDimension can return negative layout constants, which the maxHeight > 0
            // check in onMeasure treats as no cap.
            maxHeight = typedArray.getLayoutDimension(0, maxHeight)
            typedArray.recycle()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // This is captured before super runs, because super may change the scroll state while
        // handling the event.
        val isScrolling = scrollState == RecyclerView.SCROLL_STATE_SETTLING

        val intercept = super.onInterceptTouchEvent(e)

        // A touch-down during a fling that has reached the top or bottom stops the fling and
        // returns false, so children receive the tap.
        if (e.actionMasked == MotionEvent.ACTION_DOWN
                && isScrolling
                && (!canScrollVertically(-1) || !canScrollVertically(1))
        ) {
            stopScroll()
            return false
        }
        return intercept
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = heightMeasureSpec
        // With maxHeight 300: AT_MOST 500 becomes AT_MOST 300, UNSPECIFIED becomes AT_MOST 300,
        // EXACTLY 200 stays EXACTLY 200, and EXACTLY 400 becomes EXACTLY 300.
        if (maxHeight > 0) {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.AT_MOST -> {
                    height = MeasureSpec.makeMeasureSpec(size.coerceAtMost(maxHeight), MeasureSpec.AT_MOST)
                }
                MeasureSpec.UNSPECIFIED -> {
                    height = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                }
                MeasureSpec.EXACTLY -> {
                    height = MeasureSpec.makeMeasureSpec(size.coerceAtMost(maxHeight), MeasureSpec.EXACTLY)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, height)
    }

    /**
     * requestLayout makes onMeasure apply the new cap on the next pass.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }
}
