/*
 * Draws dividers between non-header rows of a RecyclerView and pins the current section header to
 * its top, sliding it up as the next header reaches it. getItemOffsets reserves divider space
 * below every row except the last. onDrawOver first paints dividers between pairs of visible
 * children where neither is a header. It then asks the listener which header owns the top child,
 * inflates and binds a fresh header view, measures and lays it out, and draws it at the top or
 * pushed up against a touching header. measureAndLayout writes headerHeight, which
 * findChildAtContactPoint reads, so measuring must come before the contact search.
 */
package xyz.be.customer.v3.views.stickRecyclerView

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class StickHeaderItemDecoration(
    private val listener: StickyHeaderInterface,
    private val divider: Drawable,
) : RecyclerView.ItemDecoration() {
    /**
     * Measured height of the most recently laid-out sticky header; it stays 0 until the first
     * onDrawOver that finds a header.
     */
    private var headerHeight = 0

    /**
     * Callbacks the decoration uses to ask the adapter which positions are headers and which
     * layout and binding a header needs; findHeaderPosition returns -1 when no header precedes the
     * item, and onDrawOver then draws no sticky header.
     */
    interface StickyHeaderInterface {
        fun isHeaderPosition(itemPosition: Int): Boolean
        fun getHeaderLayoutRes(headerPosition: Int): Int
        fun bindHeader(header: View?, headerPosition: Int)
        fun findHeaderPosition(itemPosition: Int): Int
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        outRect.set(0, 0, 0, divider.intrinsicHeight)
        val itemPosition = parent.getChildAdapterPosition(view)
        // With 5 items, position 4 gets a zero bottom inset and positions 0 to 3 get the divider's
        // intrinsic height; the itemCount > 0 guard stops an empty list from matching NO_POSITION
        // (-1) against 0 - 1.
        val itemCount = state.itemCount

        // Do not apply decoration for last item
        if (itemCount > 0 && itemPosition == itemCount - 1) {
            outRect.set(0, 0, 0, 0) // No decoration for the last item
        } else {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        }

    }

    /**
     * Runs after the rows are drawn, so the dividers and the pinned header paint on top of them.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        parent.adapter?.let { adapter ->
            val childCount = adapter.itemCount - 1

            // i indexes children currently on screen, and getChildAt returns null past the last
            // one, so pairs beyond the visible rows are skipped by continue.
            for (i in 0 until childCount) {
                val currentView = parent.getChildAt(i) ?: continue
                val nextView = parent.getChildAt(i + 1) ?: continue

                val params = currentView.layoutParams as RecyclerView.LayoutParams
                val left = parent.paddingLeft + currentView.paddingLeft
                val right = parent.width - parent.paddingRight - currentView.paddingRight
                // The divider starts just below the child's bottom margin, filling the inset that
                // getItemOffsets reserved.
                val top = currentView.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                // Check if either the current or next view is a header
                val isCurrentHeader = parent.getChildAdapterPosition(currentView).let { it != RecyclerView.NO_POSITION && listener.isHeaderPosition(it) }
                val isNextHeader = parent.getChildAdapterPosition(nextView).let { it != RecyclerView.NO_POSITION && listener.isHeaderPosition(it) }

                // Do not draw separator if either is a header
                if (!isCurrentHeader && !isNextHeader) {
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
            }
        }

        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // During animations the top child can have no adapter position, and then no header is
        // drawn for this frame.
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.findHeaderPosition(topChildPosition)
        if (headerPosition == -1) return

        // A new header view is inflated and bound on every frame and never attached to the parent;
        // it exists only to be measured and drawn onto the canvas.
        val currentHeader = createHeaderView(headerPosition, parent)
        measureAndLayout(parent, currentHeader)

        // The header is laid out at y = 0, so its bottom equals its measured height, the line
        // where a following header starts to touch it.
        val contactPoint = currentHeader.bottom

        val childInContact = findChildAtContactPoint(parent, contactPoint, headerPosition)
        childInContact?.let { view ->
            if (parent.getChildAdapterPosition(view).let { it != RecyclerView.NO_POSITION && listener.isHeaderPosition(it) }) {
                drawPushedHeader(canvas, currentHeader, view)
                return
            }
        }

        drawHeader(canvas, currentHeader)
    }


    /**
     * Width is exactly the parent width, with the parent padding removed according to the header's
     * layout params, and height is unspecified, so a wrap_content header takes its natural height;
     * the view is laid out at the origin and its height is stored in headerHeight.
     */
    private fun measureAndLayout(parent: ViewGroup, header: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height)

        header.measure(childWidth, childHeight)
        header.layout(0, 0, header.measuredWidth, header.measuredHeight.also { headerHeight = it })
    }

    private fun drawHeader(canvas: Canvas, header: View) {
        canvas.save()
        canvas.translate(0f, 0f)
        header.draw(canvas)
        canvas.restore()
    }

    private fun drawPushedHeader(canvas: Canvas, currentHeader: View, nextHeader: View) {
        canvas.save()
        // Example: header height 48 and next header top at 30 gives a shift of -18, so the pinned
        // header's bottom lines up with the incoming header's top.
        canvas.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(canvas)
        canvas.restore()
    }

    /**
     * Returns the visible child whose span covers contactPoint (top at or above it, bottom below
     * it). A header child with a positive top has its bottom extended by headerHeight -
     * child.height. For example, headerHeight 48 and a 40 px header at 100..140 count as ending at
     * 148.
     */
    private fun findChildAtContactPoint(parent: RecyclerView, contactPoint: Int, currentHeaderPos: Int): View? {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val childPos = parent.getChildAdapterPosition(child)
            val adjustment = if (currentHeaderPos != childPos && childPos != RecyclerView.NO_POSITION && listener.isHeaderPosition(childPos)) {
                headerHeight - child.height
            } else 0
            val top = if (child.top > 0) child.bottom + adjustment else child.bottom
            if (top > contactPoint && child.top <= contactPoint) return child
        }
        return null
    }

    /**
     * Inflating with parent supplies layout params without attaching the view; the listener then
     * binds it for headerPosition.
     */
    private fun createHeaderView(headerPosition: Int, parent: RecyclerView): View {
        return LayoutInflater.from(parent.context)
            .inflate(listener.getHeaderLayoutRes(headerPosition), parent, false)
            .apply { listener.bindHeader(this, headerPosition) }
    }
}
