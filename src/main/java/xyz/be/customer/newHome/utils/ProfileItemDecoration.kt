/*
 * A RecyclerView decoration that leaves room under each item and draws the given drawable there as
 * a divider between neighbouring items of the same view type. The divider starts after the item's
 * left padding, and after a visible icon and its end margin when the row has one.
 */
package xyz.be.customer.newHome.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R

class ProfileItemDecoration(mDivider: Drawable) : RecyclerView.ItemDecoration() {
    private val divider: Drawable

    init {
        divider = mDivider
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Only the bottom gets space, equal to the divider's intrinsic height, and every item gets
        // it.
        outRect[0, 0, 0] = divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft: Int = parent.paddingLeft
        val dividerRight: Int = parent.width - parent.paddingRight
        var child: View?
        val adapter = parent.adapter
        if (adapter == null) return
        // Each attached child is compared with the next adapter position, which must stay valid.
        // No divider is drawn after the last item.
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            child = parent.getChildAt(i)
            if (null == child) continue
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.itemCount) continue
            // Rows of different view types, such as a header next to an item, get no divider
            // between them.
            if (adapter.getItemViewType(position) != adapter.getItemViewType(position + 1)) continue
            val params = child.layoutParams as? RecyclerView.LayoutParams ?: continue

            val dividerTop: Int = child.bottom + params.bottomMargin
            val dividerBottom: Int = dividerTop + divider.intrinsicHeight
            val imgIcon: ImageView? = child.findViewById(R.id.imgIcon)
            // For example, paddingLeft 16, a visible icon 24 wide and marginEnd 8 give an inset of
            // 48. A hidden or missing icon adds nothing.
            var padding: Int =
                child.paddingLeft + (if (null != imgIcon && imgIcon.visibility == View.VISIBLE) imgIcon.width + if (null != imgIcon.layoutParams && imgIcon.layoutParams is ViewGroup.MarginLayoutParams)
                    (imgIcon.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
                else
                    0
                else
                    0)
            // The divider spans from the inset left edge to the parent's right padding, just below
            // the child's bottom margin.
            divider.setBounds(padding + dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider.draw(canvas)
        }
    }
}
