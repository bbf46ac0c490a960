/*
 * Keyframes configuration that only sets the animation length to one second and adds no keyframes
 * of its own.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.animation.core.KeyframesSpec

internal object LoadingViewStepSpec : Function1<KeyframesSpec.KeyframesSpecConfig<Float>, Unit> {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
        keyframes.durationMillis = 1000
    }
}
