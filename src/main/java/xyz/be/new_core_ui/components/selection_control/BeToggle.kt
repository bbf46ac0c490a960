/*
 * Draws a custom switch as a rounded track with a thumb icon that slides between the left and
 * right edges. The four enabled/checked combinations pick both the track color and the thumb
 * drawable. A tap on the 40x24 dp box reports the inverted state to onCheckedChange, and the
 * caller must pass the new state back in for the thumb to move.
 */
package xyz.be.new_core_ui.components.selection_control

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme

@Composable
fun BeToggle(
    uiState: ToggleUiState,
    onCheckedChange: (Boolean) -> Unit,
) {
    val isUserEnable = uiState.isEnable
    // A bias of -1 puts the thumb at the left edge and 1 at the right, and a change animates the
    // thumb across.
    val align by animateAlignmentAsState(if (uiState.isChecked) 1f else -1f)
    val modifier = Modifier
        .width(40.dp)
        .height(24.dp)
        .padding(2.dp)

    // Remembered so recomposition keeps the same source, and with indication null a tap shows no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val clickableModifier = modifier.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = uiState.isEnable,
        onClick = { onCheckedChange(!uiState.isChecked) }
    )
    Box(modifier = clickableModifier) {
        // The 34x14 dp track is centered in the 36x20 dp area left after the 2 dp padding.
        Spacer(modifier = Modifier
            .width(34.dp)
            .height(14.dp)
            .clip(RoundedCornerShape(size = 7.dp))
            .background(
            color = if (isUserEnable) {
                if (uiState.isChecked) BeColorScheme.toggleTrackOnEnable else BeColorScheme.toggleTrackOffEnable
            } else {
                if (uiState.isChecked) BeColorScheme.toggleTrackOnDisable else BeColorScheme.toggleTrackOffDisable
            }
        ).align(Alignment.Center)
        )

        val res = if (isUserEnable) {
            if (uiState.isChecked) R.drawable.toggle_on_enable
            else R.drawable.toggle_off_enable
        } else {
            if (uiState.isChecked) R.drawable.toggle_on_disable
            else R.drawable.toggle_off_disable
        }

        // The 20 dp thumb fills the inner height, and Color.Unspecified keeps the drawable's own
        // colors.
        Icon(
            painter = painterResource(id = res),
            contentDescription = "",
            modifier = Modifier
                .width(20.dp)
                .height(20.dp)
                .align(align),
            tint = Color.Unspecified,
        )
    }
}

/**
 * Turns an animated horizontal bias into a vertically centered BiasAlignment for Box.align.
 */
@Composable
private fun animateAlignmentAsState(targetBiasValue: Float): State<BiasAlignment> {
    val bias = animateFloatAsState(targetValue = targetBiasValue)
    // remember keeps one derived state, which re-reads bias.value on every animation frame.
    return remember {
        derivedStateOf { BiasAlignment(horizontalBias = bias.value, verticalBias = 0f) }
    }
}
