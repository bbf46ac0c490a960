/*
 * Provides a LinearLayoutManager whose smoothScrollToPosition starts a new, slower scroller on
 * each call that stops the target item with its start edge 24 dp from the list's start edge in
 * vertical lists.
 */
package xyz.be.transport.presentation.confirm_pick_up.widgets

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import xyz.be.new_core_ui.common.dpToPxRounded

class SnapLinearLayoutManager(
    private val context: Context,
    orientation: Int,
    reverseLayout: Boolean,
) : LinearLayoutManager(
        context,
        orientation,
        reverseLayout,
    ) {
    private val snapOffset = context.dpToPxRounded(24)
    // A LinearSmoothScroller is meant for one use, so each call gets a new one. startSmoothScroll
    // stops a previous scroller that is still running without passing the list through
    // SCROLL_STATE_IDLE, so its scroll listeners see no stop half-way.
    private fun newSmoothScroller() =
        object : LinearSmoothScroller(context) {
            // The base delta aligns the item's top with the list's top; adding snapOffset moves it
            // another 24 dp, leaving a gap above the item. Only the vertical delta changes, so
            // horizontal scrolls get no gap.
            override fun calculateDyToMakeVisible(
                view: View,
                snapPreference: Int,
            ): Int = super.calculateDyToMakeVisible(view, snapPreference) + snapOffset

            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

            override fun getVerticalSnapPreference(): Int = SNAP_TO_START

            // Multiplying the default time by ten makes every smooth scroll ten times slower.
            override fun calculateTimeForScrolling(dx: Int): Int = super.calculateTimeForScrolling(dx) * 10
        }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int,
    ) {
        val smoothScroller = newSmoothScroller()
        smoothScroller.targetPosition = position
        // Any exception thrown while starting the scroll is caught and dropped, so the call then
        // returns without scrolling.
        try {
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
        }
    }
}
