/*
 * Wraps clickable with a throttle for each element. The composed block remembers a ready flag, and
 * the click handler clears that flag before calling onClick. A LaunchedEffect keyed on the flag
 * then waits 500 ms and sets it back.
 */
package xyz.be.core.ui.core.ui.button

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay

/**
 * Like [clickable], but ignores further clicks until 500 ms after a handled click.
 */
@Composable
fun Modifier.clickableOnce(
    enabled: Boolean = true,
    indication: Indication? = if (enabled) LocalIndication.current else null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) = composed(
    inspectorInfo = {
        name = "clickableOnce"
        value = onClick
    }
) {
    val state = remember {
        mutableStateOf(true)
    }

    // The effect restarts whenever the flag changes, and while the flag is true there is nothing
    // to wait for.
    LaunchedEffect(key1 = state.value) {
        if (state.value) {
            return@LaunchedEffect
        }
        delay(500)
        state.value = true
    }
    Modifier.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (state.value) {
                // Clearing the flag first makes repeat taps within the 500 ms window do nothing,
                // although clickable still shows its indication.
                state.value = false
                onClick()
            }
        }
    )
}

/**
 * A clickableOnce without the pressed ripple.
 */
@Composable
fun Modifier.noRippleClickable(onClick: () -> Unit) = clickableOnce(indication = null, onClick = onClick)
