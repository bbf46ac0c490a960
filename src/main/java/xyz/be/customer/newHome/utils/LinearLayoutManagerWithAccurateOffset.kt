/*
 * A vertical LinearLayoutManager whose scroll offset is measured in pixels: it remembers the
 * height of every child it has laid out, so computeVerticalScrollOffset adds up the real heights
 * of the items above the first visible one (home sections differ in height, which makes the
 * default estimate jump).
 */
package xyz.be.customer.newHome.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerWithAccurateOffset(context: Context?) : LinearLayoutManager(context) {

    private val childSizesMap = HashMap<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            childSizesMap[getPosition(child)] = child.height
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            childSizesMap[getPosition(child)] = child.height
        }
        return scrolled
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0
        val firstChild = getChildAt(0) ?: return 0
        val firstPosition = getPosition(firstChild)
        var scrolledY = -firstChild.top
        for (i in 0 until firstPosition) {
            scrolledY += childSizesMap[i] ?: 0
        }
        return scrolledY
    }
}
