/*
 * Layout callback that calls onShown once: the first layout sets the shared flag, and later
 * layouts return early while it stays set.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class AnimationShownCallback(
    private val onShown: () -> Unit,
    private val animationState: MutableState<Boolean>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        if (animationState.value) return

        animationState.value = true
        onShown()
    }
}
