/*
 * Draws dividers between search result rows in a RecyclerView, picking each gap from the item's
 * view type and the next item's type. getItemOffsets reserves the space and onDrawOver paints the
 * drawable into exactly that space, so both must follow one rule: eight drawable heights before a
 * recommendation title, one height between two items of the same type, and nothing otherwise,
 * including after the last item.
 */
package xyz.be.customer.newHome.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.data.models.SearchResult

class SearchItemDecoration(
    private val drawable: Drawable,
    private val marginLeft: Int,
) : RecyclerView.ItemDecoration() {
    /**
     * Read once at construction, so later changes to the drawable's intrinsic height are not
     * picked up.
     */
    private var drawableHeight = drawable.intrinsicHeight

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views being removed or not yet bound report RecyclerView.NO_POSITION (-1); the range
        // check below leaves their outRect untouched.
        val itemPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter

        if (adapter != null) {
            if ((itemPosition >= 0) && (itemPosition < adapter.itemCount)) {
                val currType = adapter.getItemViewType(itemPosition)

                val nextPosition = itemPosition + 1
                val nextType = if (nextPosition >= adapter.itemCount) {
                    null
                } else {
                    adapter.getItemViewType(nextPosition)
                }

                // A recommendation title gets a wider gap; other items only get one between equal types.
                when {
                    nextType != null && nextType == SearchResult.Type.RECOMMEND_TITLE.flag -> {
                        // With an intrinsic height of 2 px the gap before a title is 16 px.
                        outRect.set(0, 0, 0, drawableHeight * 8)
                    }
                    nextType == null || nextType != currType -> {
                        outRect.setEmpty()
                    }
                    else -> {
                        outRect.set(0, 0, 0, drawableHeight)
                    }
                }
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // Left position, right position - padding will be subtracted.
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        val adapter = parent.adapter ?: return

        // Visit child indices below the adapter's last position; missing children are skipped.
        for (i in 0 until adapter.itemCount - 1) {
            val child = parent.getChildAt(i) ?: continue
            val itemPosition = parent.getChildAdapterPosition(child)

            // Make sure we have a valid item position
            if (itemPosition < 0 || itemPosition + 1 >= adapter.itemCount) {
                continue
            }

            val currType = adapter.getItemViewType(itemPosition)
            val nextPosition = itemPosition + 1
            val nextType = if (nextPosition >= adapter.itemCount) {
                null
            } else {
                adapter.getItemViewType(nextPosition)
            }

            // This matches getItemOffsets because && binds tighter than ||. It skips the last item
            // and any type change except one into a recommendation title, so painting happens only
            // where space was reserved.
            if (nextType == null || currType != nextType && nextType != SearchResult.Type.RECOMMEND_TITLE.flag) {
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams

            // Starts below the child's bottom margin, at the top of the offset area getItemOffsets
            // added.
            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + if (nextType == SearchResult.Type.RECOMMEND_TITLE.flag) drawableHeight * 8 else drawableHeight

            // Title gaps fill the parent's whole width from x = 0. Same-type dividers start at
            // paddingLeft plus marginLeft, e.g. 16 + 56 = 72, and stop at the right padding.
            drawable.setBounds(
                if (nextType != SearchResult.Type.RECOMMEND_TITLE.flag) dividerLeft + marginLeft else 0,
                dividerTop,
                if (nextType != SearchResult.Type.RECOMMEND_TITLE.flag) dividerRight else parent.width,
                dividerBottom,
            )

            drawable.draw(canvas)
        }
    }
}
