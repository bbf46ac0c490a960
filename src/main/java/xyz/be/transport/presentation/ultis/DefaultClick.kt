/*
 * The default click of the transport screens: a plain Compose clickable with the theme's ripple,
 * for rows that are tapped as a whole.
 */
package xyz.be.transport.presentation.ultis

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

fun Modifier.defaultClick(onClick: () -> Unit, enabled: Boolean = true): Modifier =
    clickable(enabled = enabled, onClick = onClick)
