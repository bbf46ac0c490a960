/*
 * Bounces the tooltip arrow three times, each pass suspending 200 ms to -10f and 200 ms back to
 * 0f, about 1200 ms.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun animateTooltipArrow(animatable: Animatable<Float, AnimationVector1D>) {
    repeat(3) {
        animatable.animateTo(-10f, tween(200))
        animatable.animateTo(0f, tween(200))
    }
}
