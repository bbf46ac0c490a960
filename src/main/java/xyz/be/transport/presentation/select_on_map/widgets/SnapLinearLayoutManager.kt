/*
 * Linear layout manager whose smooth scrolls bring the target item to the start edge, move it a
 * further 24 dp vertically, and take ten times longer than the default scroller.
 * smoothScrollToPosition creates a new LinearSmoothScroller on every call, because a scroller is
 * meant for one use.
 */
package xyz.be.transport.presentation.select_on_map.widgets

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
    /**
     * This is 24 dp rounded to whole pixels; it is added only to the vertical distance computed
     * for snapping.
     */
    private val scrollOffset = context.dpToPxRounded(24)
    private fun newSmoothScroller(): RecyclerView.SmoothScroller =
        object : LinearSmoothScroller(context) {

            override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                // With SNAP_TO_START the item would stop flush with the top edge; adding the
                // offset moves where it stops by 24 dp. Horizontal scrolls keep the unmodified
                // distance.
                return super.calculateDyToMakeVisible(view, snapPreference) + scrollOffset
            }

            override fun calculateTimeForScrolling(dx: Int): Int {
                // Scroll time is ten times the default for the same distance, so a 100 ms scroll
                // takes 1000 ms.
                return super.calculateTimeForScrolling(dx) * 10
            }

            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            override fun getHorizontalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // startSmoothScroll stops a previous scroller that is still running.
        val smoothScroller = newSmoothScroller()
        smoothScroller.targetPosition = position
        try {
            // Any exception from starting the scroll is swallowed, and the list then stays where
            // it is.
            startSmoothScroll(smoothScroller)
        } catch (ex: Exception) {
            /// do nothing
        }
    }
}
