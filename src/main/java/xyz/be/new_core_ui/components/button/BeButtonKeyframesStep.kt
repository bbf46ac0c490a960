/*
 * Module-internal keyframes animation spec for Dp values.
 */
package xyz.be.new_core_ui.components.button

import androidx.compose.animation.core.keyframes
import androidx.compose.ui.unit.Dp

/**
 * 애니메이션이 선형(linear)이 아닌 순차적으로 변하도록 설정하는 스펙
 */
internal val BeButtonKeyframesStep = keyframes<Dp> {
    // Total span in milliseconds; any keyframe added to this block is timed within it.
    durationMillis = 1000
}
