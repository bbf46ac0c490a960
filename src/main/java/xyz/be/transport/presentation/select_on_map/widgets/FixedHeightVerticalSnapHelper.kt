/*
 * Snaps a vertical list so that a reference point of one item lines up with the middle of the
 * list. That point is the item's decorated top plus itemHeightPx. findSnapView picks the child
 * whose point is nearest the middle. calculateDistanceToFinalSnap returns how far to scroll to
 * bring it there, scaled by snapSpeedFactor. Other layout managers fall back to LinearSnapHelper.
 */
package xyz.be.transport.presentation.select_on_map.widgets

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

internal class FixedHeightVerticalSnapHelper(
    private val itemHeightPx: Int,
    private val snapSpeedFactor: Float,
) : LinearSnapHelper() {

    private var orientationHelper: OrientationHelper? = null

    /**
     * The helper is created from the first manager passed in and reused afterwards.
     */
    private fun getOrientationHelper(manager: LinearLayoutManager): OrientationHelper {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createVerticalHelper(manager)
        }
        return orientationHelper!!
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
    ): IntArray? {
        if (layoutManager is LinearLayoutManager && layoutManager.canScrollVertically()) {
            val out = IntArray(2)
            val helper = getOrientationHelper(layoutManager)
            val decoratedStart = helper.getDecoratedStart(targetView)
            val viewCenterY = decoratedStart + itemHeightPx
            val parentCenterY = helper.startAfterPadding + helper.totalSpace / 2
            // Example: padding 0 and totalSpace 600 put the middle at 300. An item starting at 150
            // with itemHeightPx 100 gives 250, so the scroll is -50.
            out[1] = viewCenterY - parentCenterY
            // With snapSpeedFactor 1.5, the -50 becomes -75. toInt truncates toward zero.
            out[1] = (out[1] * snapSpeedFactor).toInt()
            return out
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager is LinearLayoutManager && layoutManager.canScrollVertically()) {
            val helper = getOrientationHelper(layoutManager)
            val childCount = layoutManager.childCount
            if (childCount == 0) return null
            val parentCenterY = helper.startAfterPadding + helper.totalSpace / 2
            var nearestView: View? = null
            var nearestDistance = Int.MAX_VALUE
            for (i in 0..<childCount) {
                val child = layoutManager.getChildAt(i)
                val decoratedStart = helper.getDecoratedStart(child)
                val viewCenterY = decoratedStart + itemHeightPx
                val distance = abs(viewCenterY - parentCenterY)
                // The strict comparison keeps the earlier child when two distances tie.
                if (distance < nearestDistance) {
                    nearestDistance = distance
                    nearestView = child
                }
            }
            return nearestView
        }
        return super.findSnapView(layoutManager)
    }
}
