/*
 * Layout callback that tracks the largest height seen so far, writing pixels and the matching dp
 * value into two MutableState holders shared with the caller.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

// Keeps the tallest measured height in pixels and mirrors it in dp.
internal class MeasureHeightFirst(
    private val density: Density,
    private val heightState: MutableState<Int>,
    private val heightDpState: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Heights only grow: a run of 300, 280 and 320 px leaves 300 and then 320, and smaller
        // remeasures never shrink the stored value.
        if (coordinates.size.height > heightState.value) {
            heightState.value = coordinates.size.height
            // At density 2.0, 320 px is stored as 160 dp.
            with(density) { heightDpState.value = heightState.value.toDp() }
        }
    }
}
