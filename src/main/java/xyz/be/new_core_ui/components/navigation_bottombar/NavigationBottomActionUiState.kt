/*
 * Holds immutable settings for a bottom action bar: one layout type, three labels and two icons,
 * each with a default so callers set only what they need.
 */
package xyz.be.new_core_ui.components.navigation_bottombar

import androidx.annotation.DrawableRes
import xyz.be.new_core_ui.common.IconType

data class NavigationBottomActionUiState(
    val type: NavigationBottomActionType = NavigationBottomActionType.PRIMARY,
    val primaryLabel: String = "",
    val secondaryLabel: String = "",
    val ghostLabel: String = "",
    val firstIconActionType: IconType = IconType.LOCAL,
    @DrawableRes val firstIconActionRes: Int = 0,
    val firstIconActionUrl: String = "",
    val secondIconActionType: IconType = IconType.LOCAL,
    @DrawableRes val secondIconActionRes: Int = 0,
    val secondIconActionUrl: String = "",
)
