/*
 * Holds three fixed spacing sizes in dp for shared layout use.
 */
package xyz.be.core.ui.core.ui.v3.foundation.spacing

import androidx.compose.ui.unit.dp

object BeSpacing {
    val spacingMedium = 16.0.dp
    val spacingLarge = 24.0.dp
    val spacingSmall = 12.0.dp
}
