/*
 * The spacing scale of the design system: a few steps of a 4dp grid, then the role names that
 * screens use for paddings and gaps, each pointing at one step.
 */
package xyz.be.new_core_ui.foundation.spacing

import androidx.compose.ui.unit.dp

object BeSpacing {

    val spacingSmall = 8.dp
    val spacingMedium = 16.dp
    val spacingLarge = 24.dp

    val small = spacingSmall
    val medium = spacingMedium
    val large = spacingLarge
    val spacing = spacingSmall

    // Screen edges
    val horizontal = spacingMedium
    val vertical = 12.dp
    val horizontalPadding = spacingMedium
    val verticalPadding = 12.dp
    val edgePadding = spacingMedium
    val edgeSpacing = spacingMedium
    val headerPadding = spacingMedium
    val bottomPadding = spacingMedium
    val bottomSpacing = spacingLarge
    val emptyStateTop = 48.dp

    // Between items and blocks
    val itemGap = spacingSmall
    val itemSpacing = 12.dp
    val itemHorizontalPadding = spacingMedium
    val itemVerticalPadding = 12.dp
    val horizontalSpacing = spacingSmall
    val iconSpacing = spacingSmall
    val tabSpacing = spacingSmall
    val lineSpacing = 4.dp
    val blockSpacing = spacingMedium
    val sectionSpacing = spacingLarge
    val sectionGap = spacingLarge

    // Labels above and below fields
    val labelTop = 4.dp
    val labelBottom = 4.dp
    val labelEndPadding = 4.dp

    val cornerRadius = spacingSmall
}
