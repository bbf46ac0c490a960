/*
 * Immutable settings for drawing one chip; the leading icon and the action icon each carry their
 * own source kind, resource id and URL, so the two can load from different sources.
 */
package xyz.be.new_core_ui.components.chip

import xyz.be.new_core_ui.common.IconType

data class ChipUiState(
    val category: ChipCategory = ChipCategory.LABEL,
    val type: ChipType = ChipType.NORMAL,
    val state: ChipState = ChipState.ENABLE,
    val size: ChipSize = ChipSize.BIG,
    val label: String = "",

    val iconType: IconType = IconType.LOCAL,
    val iconRes: Int = 0,
    val iconUrl: String = "",

    val actionIconType: IconType = IconType.LOCAL,
    val actionIconRes: Int = 0,
    val actionIconUrl: String = "",
)
