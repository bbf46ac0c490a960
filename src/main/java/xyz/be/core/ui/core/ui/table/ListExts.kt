/*
 * Builds a fling behavior that snaps a lazy list so the settled item sits off-centre, nearer the
 * leading edge than the middle.
 */
package xyz.be.core.ui.core.ui.table

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.runtime.remember

@Composable
fun rememberSnapFlingBehaviorCustom(lazyListState: LazyListState): FlingBehavior {
    // The provider is remembered per list state, so it is rebuilt only when another state is
    // passed. With a 1000 px layout and a 200 px item, the offset is 1000 / 2.7 − 100 ≈ 270 px, so
    // the item's centre rests near 370 px.
    val snappingLayout = remember(lazyListState) {
        SnapLayoutInfoProvider(
            lazyListState = lazyListState,
            // Centers the snapped item at 1/2.7 of the layout size
            snapPosition = object : SnapPosition {
                override fun position(
                    layoutSize: Int,
                    itemSize: Int,
                    beforeContentPadding: Int,
                    afterContentPadding: Int,
                    itemIndex: Int,
                    itemCount: Int,
                ): Int = (layoutSize / 2.7f - itemSize / 2f).toInt()
            }
        )
    }
    return rememberSnapFlingBehavior(snapLayoutInfoProvider = snappingLayout)
}
