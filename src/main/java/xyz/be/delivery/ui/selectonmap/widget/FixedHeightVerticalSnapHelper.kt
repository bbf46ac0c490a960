/*
 * Snap helper for vertical lists that treats every item as having a fixed height and picks the
 * item closest to the list's middle from that height rather than from measured sizes. findSnapView
 * scans the attached children for the one whose reference point, its decorated top plus
 * itemHeightPx, lies nearest the middle of the padded area. calculateDistanceToFinalSnap returns
 * the vertical offset from that point to the middle, scaled by snapSpeedFactor. Horizontal or
 * other layout managers fall back to LinearSnapHelper.
 */
package xyz.be.delivery.ui.selectonmap.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class FixedHeightVerticalSnapHelper(
    private val itemHeightPx: Int,
    private val snapSpeedFactor: Float,
) : LinearSnapHelper() {

    private var orientationHelper: OrientationHelper? = null

    private fun getOrientationHelper(layoutManager: LinearLayoutManager): OrientationHelper {
        // Built once from the first layout manager passed in and reused afterwards, even if a
        // different one is given later.
        orientationHelper = orientationHelper ?: OrientationHelper.createVerticalHelper(layoutManager)
        return orientationHelper!!
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        return if (layoutManager is LinearLayoutManager && layoutManager.canScrollVertically()) {
            // Index 0, the horizontal distance, stays 0.
            IntArray(2).apply {
                val helper = getOrientationHelper(layoutManager)
                // Example: top 100, itemHeightPx 60, startAfterPadding 0 and totalSpace 400 give
                // 100 + 60 - 200 = -40. A factor of 0.5 gives -20, and toInt truncates toward
                // zero.
                val distanceToCenter =
                    helper.getDecoratedStart(targetView) + itemHeightPx - (helper.startAfterPadding + helper.totalSpace / 2)
                this[1] = (distanceToCenter * snapSpeedFactor).toInt()
            }
        } else {
            super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return if (layoutManager is LinearLayoutManager && layoutManager.canScrollVertically()) {
            val helper = getOrientationHelper(layoutManager)
            val childCount = layoutManager.getChildCount()
            if (childCount == 0) {
                return null
            }

            var closestChild: View? = null
            val center = helper.startAfterPadding + helper.totalSpace / 2
            // Starting at Int.MAX_VALUE makes sure the first child is taken; because the
            // comparison is strict, the earlier child wins a tie.
            var absClosest = Int.MAX_VALUE

            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i)
                val childCenter = helper.getDecoratedStart(child) + itemHeightPx
                val absDistance = abs(childCenter - center)

                if (absDistance < absClosest) {
                    absClosest = absDistance
                    closestChild = child
                }
            }

            return closestChild
        } else {
            return super.findSnapView(layoutManager)
        }
    }
}
