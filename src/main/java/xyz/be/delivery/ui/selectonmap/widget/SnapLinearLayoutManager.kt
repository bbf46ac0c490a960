/*
 * Makes RecyclerView smooth scrolls bring the target item to the start edge, shifted by 24 dp
 * vertically, ten times slower than the default. It does this by sending smoothScrollToPosition
 * through one reused LinearSmoothScroller.
 */
package xyz.be.delivery.ui.selectonmap.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import xyz.be.new_core_ui.common.dpToPxRounded

class SnapLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private val offsetPx = context.dpToPxRounded(24)

    private val smoothScroller = object : LinearSmoothScroller(context) {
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
        // The same scroller object serves every call; only its target position changes.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
