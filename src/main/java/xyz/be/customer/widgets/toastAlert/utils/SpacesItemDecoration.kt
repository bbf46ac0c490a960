/*
 * RecyclerView decoration that stacks later items over the first one. It measures item 0 to learn
 * its height, then pulls every later item up by that height plus 15dp and insets it on both sides
 * by space times its position, so each item is narrower than the one before. While drawing, it
 * sets item 0's height to wrap content and the later items' heights to the measured header
 * height.
 */
package xyz.be.customer.widgets.toastAlert.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import xyz.be.core.util.Utils

@StabilityInferred(parameters = 0)
class SpacesItemDecoration(private val space: Int) : ItemDecoration() {
    /**
     * Height of item 0 from its latest measurement. It is 0 until that item is measured, so
     * earlier offsets are pulled up by only the 15dp.
     */
    private var headerHeight = 0
    /**
     * Measures the view at the parent's exact width less padding, with an unspecified height so it
     * takes its natural height. It then lays the view out at the origin so view.height is valid at
     * once.
     */
    private fun measureAndLayout(
        parent: ViewGroup,
        view: View
    ) {
        val widthSpec = MeasureSpec.makeMeasureSpec(parent.width, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(parent.height, MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Offsets are requested before the item has been laid out, so the header is measured here
        // to read its height.
        if (pos==0){
            measureAndLayout(parent, view)
            headerHeight = view.height
        }
        if (pos!=0){
            // With space 8 and position 3, the left and right insets are each 24.
            outRect.left = space*(pos)
            outRect.right = space*(pos)
            // The negative top pulls the item up by the header height plus 15dp; with a 200 header
            // at density 3, the top is -(200 + 45) = -245.
            outRect.top = -(headerHeight+ Utils.dpToPx(parent.context, 15))
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        parent.adapter?.let {adapter->
            parent.findViewHolderForAdapterPosition(0)?.itemView?.layoutParams?.let {layoutParams->
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = FrameLayout.LayoutParams.WRAP_CONTENT
                    }
                    // Assigning the params back makes the view request a new layout, so the height
                    // change takes effect.
                    parent.findViewHolderForAdapterPosition(0)?.itemView?.layoutParams = layoutParams
                }
            }
            val count = adapter.itemCount
            // Walks adapter positions 1 through itemCount - 1. findViewHolderForAdapterPosition
            // returns null for positions with no attached view, and the safe calls skip those.
            for (i in 1 until count) {
                val child = parent.findViewHolderForAdapterPosition(i)?.itemView
                if (child?.layoutParams is ViewGroup.MarginLayoutParams) {
                    (child?.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = headerHeight
                    }
                    child?.layoutParams = child?.layoutParams
                }
            }
        }

    }


}
