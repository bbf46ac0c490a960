/*
 * Draws a tappable button whose look comes from its size, type and state, with an optional icon
 * and label in a centered horizontal row. A local pressed flag is set by the tap-gesture handler.
 * It switches a default-state button to its press look at half opacity. Taps reach the callback
 * only in the default state. In the loading state the row is hidden with zero alpha and a loading
 * indicator is drawn over it in the content color.
 */
package xyz.be.core.ui.core.ui.button

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import unnamed.LoadingIcon

import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.image.beImage

@Composable
fun BeButton(
    modifier: Modifier = Modifier,
    label: String?,
    size: ButtonSize = ButtonSize.M,
    type: ButtonType = ButtonType.PRIMARY,
    state: ButtonState = ButtonState.DEFAULT,
    icon: Int? = null,
    iconFirst: Boolean = true,
    fraction: Double? = null,
    onPress: ((offset: Offset) -> Unit)? = null,
) {
    // Held across recompositions of this button; it drives both dynamicState and the alpha below.
    var isPressed by remember { mutableStateOf(false) }

    val height = size.heightForSize()

    // Only the default state reacts visually to presses
    val dynamicState = if (state == ButtonState.DEFAULT) {
        if (isPressed) ButtonState.PRESS else state
    } else state

    // Icon-only buttons get a 20 dp-class icon size, others 16; the loading indicator reuses this
    // size.
    val iconSize = if (label.isNullOrEmpty()) 20 else 16
    val color = type.contentColor(dynamicState)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        LazyRow(
            modifier = type.buttonModifier(dynamicState, height, fraction)
                .alpha(
                    when {
                        // Loading is checked before pressed, so the row stays fully invisible but
                        // still takes up its space.
                        state == ButtonState.LOADING -> 0f
                        isPressed -> 0.5f
                        else -> 1f
                    }
                )
                .pointerInput(state, onPress) {
                    detectTapGestures(
                        onPress = {
                            isPressed = true
                            try {
                                awaitRelease()
                            } finally {
                                // awaitRelease throws when the gesture is cancelled, so the
                                // finally block also clears the flag on cancel, not just on
                                // release.
                                isPressed = false
                            }
                        },
                        onTap = {
                            if (state == ButtonState.DEFAULT)
                                onPress?.invoke(it)
                        }
                    )
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon slot and the label slot are handed over with iconFirst, and each lambda
            // that comes back becomes its own row item.
            orderContent(
                {
                    icon?.let {
                        beImage(resId = it, width = iconSize, height = iconSize)
                    }
                },
                {
                    // Null and empty labels both skip the Text, so the !! below only sees a
                    // non-empty label.
                    if (label.isNullOrEmpty().not())
                        Text(
                            text = label!!,
                            modifier = Modifier.padding(bottom = 2.dp),
                            textAlign = TextAlign.Center,
                            style = BeTypography.titleSmall.copy(
                                color = color
                            )
                        )
                },
                iconFirst
            ).forEachIndexed { index, composable ->
                item {
                    // The gap goes before the second item only when there is a label, so an
                    // icon-only button gets no spacer.
                    if (index == 1 && label.isNullOrEmpty().not())
                        Spacer(modifier = Modifier.padding(2.dp))
                    composable()
                }
            }
        }
        // Declared after the row inside the Box, so it is centered on top of the hidden row.
        if (state == ButtonState.LOADING)
            LoadingIcon(color, iconSize)
    }
}

// A default primary button labelled text; a tap runs onclick.
@Composable
fun BeButton(modifier: Modifier = Modifier, text: String, onclick: () -> Unit) =
    BeButton(modifier = modifier, label = text, onPress = { onclick() })
