/*
 * Corner radii of the design system.
 */
package xyz.be.new_core_ui.foundation.radius

import androidx.compose.ui.unit.dp

object BeRadius {
    val cornerRadius = 8.dp
    val cardCorner = 12.dp
}
