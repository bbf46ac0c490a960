/*
 * Makes RecyclerView smooth scrolls bring the target item to the start edge, shifted by 24 dp
 * vertically, ten times slower than the default. It does this by sending smoothScrollToPosition
 * through a new LinearSmoothScroller on each call, since a scroller is meant for one use.
 */
package xyz.be.delivery.ui.selectonmap.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import xyz.be.new_core_ui.common.dpToPxRounded

class SnapLinearLayoutManager(
    private val context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private val offsetPx = context.dpToPxRounded(24)

    private fun newSmoothScroller() = object : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            // offsetPx is added only to the vertical distance; horizontal scrolls align to the
            // start edge exactly.
            return super.calculateDyToMakeVisible(view, snapPreference) + offsetPx
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            // Scales the duration for every distance by ten: where the default would be 50 ms,
            // this returns 500 ms.
            return super.calculateTimeForScrolling(dx) * 10
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // A new scroller serves every call; startSmoothScroll stops one that is still running.
        val smoothScroller = newSmoothScroller()
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
