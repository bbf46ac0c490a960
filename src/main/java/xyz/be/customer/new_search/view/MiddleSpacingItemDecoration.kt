/*
 * Puts the given gap between the rows of a vertical list, and none above the first row or below
 * the last.
 */
package xyz.be.customer.new_search.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MiddleSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0) {
            outRect.top = spacing
        }
    }
}
