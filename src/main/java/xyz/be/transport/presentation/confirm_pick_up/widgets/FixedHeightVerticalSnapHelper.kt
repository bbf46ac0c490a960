/*
 * Snaps a vertical LinearLayoutManager list so that the chosen child lines up with the list's
 * center, using the fixed itemHeightPx instead of measuring each child. findSnapView picks the
 * child whose reference point lies nearest the center. calculateDistanceToFinalSnap returns the
 * vertical offset that moves that point there, scaled by snapSpeedFactor. Other layout managers
 * and horizontal lists fall back to LinearSnapHelper.
 */
package xyz.be.transport.presentation.confirm_pick_up.widgets

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class FixedHeightVerticalSnapHelper(
    private val itemHeightPx: Int,
    private val snapSpeedFactor: Float
) : LinearSnapHelper() {

    /**
     * Built on first use from whichever layout manager arrives, then reused.
     */
    private var orientationHelper: OrientationHelper? = null

    private fun getOrientationHelper(layoutManager: LinearLayoutManager): OrientationHelper {
        return orientationHelper ?: OrientationHelper.createVerticalHelper(layoutManager).also {
            orientationHelper = it
        }
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        if (layoutManager is LinearLayoutManager && layoutManager.canScrollVertically()) {
            val out = IntArray(2)
            val helper = getOrientationHelper(layoutManager)
            // The reference point is the decorated start plus itemHeightPx; for example, start 100
            // and itemHeightPx 60 give 160, and against a center of 200 the raw distance is -40.
            val childCenter = helper.getDecoratedStart(targetView) + itemHeightPx
            val containerCenter = helper.startAfterPadding + helper.totalSpace / 2
            val rawDistance = childCenter - containerCenter

            // out[0] stays 0, so there is no horizontal scroll; toInt truncates toward zero, so
            // -40 with a factor of 0.5 gives -20.
            out[1] = (rawDistance * snapSpeedFactor).toInt() // Apply speed multiplier
            return out
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager is LinearLayoutManager && layoutManager.canScrollVertically()) {
            val helper = getOrientationHelper(layoutManager)
            val childCount = layoutManager.childCount
            // With no children attached there is nothing to snap to.
            if (childCount == 0) return null

            val containerCenter = helper.startAfterPadding + helper.totalSpace / 2
            var closestChild: View? = null
            var minDistance = Int.MAX_VALUE

            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i)
                val childCenter = helper.getDecoratedStart(child) + itemHeightPx
                val distance = abs(childCenter - containerCenter)

                // The strict comparison keeps the earlier child when two children are equally
                // close.
                if (distance < minDistance) {
                    minDistance = distance
                    closestChild = child
                }
            }
            return closestChild
        }
        return super.findSnapView(layoutManager)
    }
}
