/*
 * Elevations of the design system: the resting elevation of raised surfaces (snack bars) and the
 * higher one of floating buttons.
 */
package xyz.be.new_core_ui.foundation.shadow

import androidx.compose.ui.unit.dp

object BeShadow {
    val elevation = 4.dp
    val floatingElevation = 6.dp
}
