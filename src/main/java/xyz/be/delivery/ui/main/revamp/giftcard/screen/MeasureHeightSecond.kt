/*
 * Callback for layout coordinates that keeps the greatest height seen, storing pixels and the
 * matching dp value in two caller-owned MutableState objects.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

// Keeps the tallest measured height in pixels and mirrors it in dp.
internal class MeasureHeightSecond(
    private val density: Density,
    private val heightState: MutableState<Int>,
    private val heightDpState: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Only larger heights are written, so with a stored 400 px a remeasure at 350 px changes
        // nothing.
        if (coordinates.size.height > heightState.value) {
            heightState.value = coordinates.size.height
            // The dp value is converted from the updated pixel state, so the two stay in step; at
            // density 3.0, 450 px becomes 150 dp.
            with(density) { heightDpState.value = heightState.value.toDp() }
        }
    }
}
