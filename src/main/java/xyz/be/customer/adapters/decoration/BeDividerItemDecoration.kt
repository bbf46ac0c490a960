/*
 * A RecyclerView divider: leaves the drawable's height under every item but the last and draws
 * the drawable there, inset by marginStart and marginEnd from the list's padding.
 */
package xyz.be.customer.adapters.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * marginStart and marginEnd only shorten the drawn line. The space reserved under an item is the
 * full drawable height, whatever the margins are.
 */
class BeDividerItemDecoration(
    private val divider: Drawable,
    private val marginStart: Int = 0,
    private val marginEnd: Int = 0,
) : RecyclerView.ItemDecoration() {

    /**
     * A view with no adapter position counts as last, so it gets neither space nor a line. With no
     * adapter, count is 0 and every view counts as last.
     */
    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Example: with 5 items, position 4 is last (4 >= 4), while position 3 gets a divider
        // under it.
        return position == RecyclerView.NO_POSITION || position >= count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) outRect.setEmpty() else outRect.set(0, 0, 0, divider.intrinsicHeight)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Pixel values: the line runs from the list's left padding plus marginStart to its right
        // padding minus marginEnd.
        val left = parent.paddingLeft + marginStart
        val right = parent.width - parent.paddingRight - marginEnd
        // Only attached children are visited, so lines are drawn just for rows laid out now.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts below the child's bottom margin, at the top of the gap that
            // getItemOffsets reserved.
            val top = child.bottom + params.bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
