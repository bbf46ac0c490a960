/*
 * Provides a Compose click modifier that ignores repeated taps. A click runs onClick only when
 * more than debounceMillis has passed since the last click that was handled.
 */
package xyz.be.transport.presentation.ultis

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.clickableDebounce(
    onClick: () -> Unit,
    enabled: Boolean = true,
    debounceMillis: Long = 500L
) = composed {
    // Starting at 0 means the first click always passes. The state is remembered, so the time
    // survives recomposition.
    val lastClickTime = remember { mutableStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    // Ignores clicks that come within debounceMillis of the last handled one
    val debouncedClick: () -> Unit = {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.value > debounceMillis) {
            onClick()
            // Updated only for accepted clicks, so ignored taps do not extend the window. With the
            // default 500 ms, clicks at 1000, 1400 and 1600 run only the first and third.
            lastClickTime.value = now
        }
    }

    // Passing indication as null means no press feedback is drawn.
    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = debouncedClick
    )
}

// The same modifier taking the click as a trailing lambda: clickableDebounce { ... }.
fun Modifier.clickableDebounce(onClick: () -> Unit): Modifier =
    clickableDebounce(onClick = onClick, enabled = true)
