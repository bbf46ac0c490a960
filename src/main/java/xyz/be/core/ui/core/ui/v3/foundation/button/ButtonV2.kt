/*
 * Renders a button whose height, colors, border and text style are chosen from its size, type and
 * state, with an optional icon placed before or after optional text. A state other than DEFAULT
 * passed by the caller always wins; otherwise a remembered pressed flag, set by tap detection,
 * switches the look to PRESS. The content sits in a centered LazyRow inside a Box. In LOADING
 * state the row turns fully transparent and a loading indicator is drawn over it in the same tint.
 */
package xyz.be.core.ui.core.ui.v3.foundation.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import unnamed.LoadingIcon

import xyz.be.core.ui.core.ui.image.beImage

@Composable
fun BeButtonV2(
    modifier: Modifier = Modifier,
    text: String? = null,
    size: ButtonSizeV2 = ButtonSizeV2.M,
    type: ButtonTypeV2 = ButtonTypeV2.PRIMARY,
    state: ButtonStateV2 = ButtonStateV2.DEFAULT,
    @DrawableRes icon: Int? = null,
    isIconAtStart: Boolean = true,
    strokeWidth: Double? = null,
    isIconTinted: Boolean = false,
    externalConfig: ExternalConfigBeButtonV2? = null,
    onClick: ((Offset) -> Unit)? = null
) {
    val buttonHeight = size.getButtonHeight()
    val isPressed = remember { mutableStateOf(false) }
    val currentOnClick = rememberUpdatedState(onClick)
    val currentState = rememberUpdatedState(state)
    // The pressed flag only matters when the caller passes DEFAULT, so explicit states such as
    // DISABLE or LOADING are never replaced by PRESS.
    val buttonState = if (state != ButtonStateV2.DEFAULT) state else {
        if (isPressed.value) ButtonStateV2.PRESS else ButtonStateV2.DEFAULT
    }
    val iconTint = type.getIconColor(buttonState, externalConfig)
    val isContentNotPresent = text.isNullOrEmpty()

    // Icon-only buttons get a 20-unit icon and buttons with text a 16-unit one; the loading
    // indicator reuses the same size.
    val iconSize = if (isContentNotPresent) 20 else 16

    val iconContent: @Composable () -> Unit = {
        icon?.let {
            // The icon is tinted only when disabled or when isIconTinted is set; otherwise it
            // keeps its own colors.
            beImage(
                painterRes = it,
                width = iconSize,
                height = iconSize,
                colorFilter = if (buttonState == ButtonStateV2.DISABLE || isIconTinted) ColorFilter.tint(
                    iconTint
                ) else null
            )
        }
    }

    val textContent: @Composable () -> Unit = {
        if (!isContentNotPresent) {
            // This runs only when text is neither null nor empty, so the non-null assertion holds
            // here.
            Text(
                text = text!!,
                modifier = Modifier.padding(bottom = 2.dp),
                style = size.getTextStyle().copy(color = iconTint),
                textAlign = TextAlign.Center
            )
        }
    }

    // LOADING uses alpha 0 so the row keeps its size while hidden, and the Box does not shrink
    // under the indicator; a press drops opacity from 1.0 to 0.5.
    val alpha =
        if (buttonState == ButtonStateV2.LOADING) 0.0f else if (isPressed.value) 0.5f else 1.0f

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        LazyRow(
            modifier = type.buttonModifier(buttonState, buttonHeight, strokeWidth, externalConfig)
                .alpha(alpha)
                .pointerInput(Unit) {
                    detectTapGestures(
                        onPress = {
                            isPressed.value = true
                            try {
                                // awaitRelease throws if the gesture is cancelled, and the finally
                                // block still clears the flag so the button never stays dimmed.
                                awaitRelease()
                            } finally {
                                isPressed.value = false
                            }
                        },
                        onTap = {
                            if (currentState.value != ButtonStateV2.DISABLE && currentState.value != ButtonStateV2.LOADING) {
                                currentOnClick.value?.invoke(it)
                            }
                        }
                    )
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon and text, ordered by whether the icon comes first
            val contents = orderContents(iconContent, textContent, isIconAtStart)
            contents.forEachIndexed { index, content ->
                item {
                    // The 2.dp spacer goes before the second item only when text exists, so an
                    // icon-only button has no stray gap.
                    if (index == 1 && !isContentNotPresent) Spacer(Modifier.padding(2.dp))
                    content()
                }
            }
        }
        // Drawn after the row, so it sits on top of the transparent content at the center of the
        // Box.
        if (buttonState == ButtonStateV2.LOADING) LoadingIcon(iconTint, iconSize)
    }
}
