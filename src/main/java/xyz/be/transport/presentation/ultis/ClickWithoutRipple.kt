package xyz.be.transport.presentation.ultis

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xyz.be.core.ui.core.ui.button.noRippleClickable

/** A click with no ripple, as the fare vehicle rows use it. */
@Composable
fun Modifier.clickWithoutRipple(onClick: () -> Unit): Modifier = noRippleClickable(onClick)
