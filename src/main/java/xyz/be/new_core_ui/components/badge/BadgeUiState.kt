/*
 * Holds everything one badge is drawn from as an immutable value; the defaults give a big,
 * label-only GENERAL badge.
 */
package xyz.be.new_core_ui.components.badge

import xyz.be.new_core_ui.common.IconType

data class BadgeUiState(
    val category: BadgeCategory = BadgeCategory.LABEL,
    val type: BadgeType = BadgeType.GENERAL,
    val size: BadgeSize = BadgeSize.BIG,
    val label: String = "",
    val iconType: IconType = IconType.LOCAL,
    val iconRes: Int = 0,
    val iconUrl: String = ""
)
