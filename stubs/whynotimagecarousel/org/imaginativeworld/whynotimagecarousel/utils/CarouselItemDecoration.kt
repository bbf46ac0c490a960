/*
 * Stand-in for whynotimagecarousel's CarouselItemDecoration (org.imaginativeworld.whynotimagecarousel,
 * served only by JitPack): pads the first and last item of a horizontal carousel so that an item
 * of the given width can sit in the middle of the list, and puts the given spacing between items.
 * Only the member the app calls: the constructor.
 */
package org.imaginativeworld.whynotimagecarousel.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CarouselItemDecoration(private val itemWidth: Int, private val itemSpacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val edge = if (itemWidth > 0) ((parent.width - itemWidth) / 2).coerceAtLeast(0) else 0
        outRect.left = if (position == 0) edge else itemSpacing / 2
        outRect.right = if (position == state.itemCount - 1) edge else itemSpacing / 2
    }
}
