/*
 * A layout-coordinates callback that passes its sizeState and the node's measured pixel size to
 * ShimmerEffectState.updateCurrentSize each time it is invoked.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

internal class ShimmerEffectSize(
    private val sizeState: MutableState<IntSize>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        ShimmerEffectState.updateCurrentSize(sizeState, coordinates.size)
    }

}
