/*
 * Sets the spacing for a two-row horizontal grid whose items fill each column top to bottom. The
 * position divided by spanCount gives the column, and the remainder gives the slot within that
 * column. The first and last columns get edgePadding on their outer side, and inner gaps get half
 * of spacingHorizontal on each side.
 */
package xyz.be.customer.newHome.viewHolders

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HomeGridItemDecoration(
    private val spanCount: Int,
    private val spacingHorizontal: Int,
    private val spacingVertical: Int,
    private val edgePadding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position / spanCount
        val row = position % spanCount
        val itemCount = state.itemCount
        // This rounds up. For example, 15 items with a span of 2 give 8 columns, so position 14
        // sits alone in the last column and gets edgePadding on its right.
        val totalColumns = (itemCount + spanCount - 1) / spanCount

        // Left padding
        outRect.left = if (column == 0) edgePadding else spacingHorizontal / 2

        // Right padding
        outRect.right = if (column == totalColumns - 1) edgePadding else spacingHorizontal / 2

        // Vertical spacing between rows
        if (row < spanCount - 1) outRect.bottom = spacingVertical
        // With a span of two, the first slot gets only a bottom offset and the second slot gets
        // only a top offset, so the two rows end up twice spacingVertical apart.
        if (row > 0) outRect.top = spacingVertical
    }
}
