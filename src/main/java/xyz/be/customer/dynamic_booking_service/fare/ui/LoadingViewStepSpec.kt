/*
 * A keyframes configuration block that sets one animation cycle to 1,000 milliseconds and adds no
 * keyframes.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.animation.core.KeyframesSpec

internal object LoadingViewStepSpec : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
        keyframes.durationMillis = 1_000
    }
}
