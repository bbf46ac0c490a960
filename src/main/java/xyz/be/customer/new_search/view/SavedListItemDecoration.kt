/*
 * Spaces the cards of the horizontal saved-address row: each card but the last is followed by
 * the given gap.
 */
package xyz.be.customer.new_search.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SavedListItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.right = spacing
        }
    }
}
