/*
 * Holds immutable settings for a regular top bar: layout type, display state, texts, three icons,
 * an action link and extra action slots. Every field has a default, so copy() changes single
 * fields.
 */
package xyz.be.new_core_ui.components.navigation_topbar

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import xyz.be.new_core_ui.common.IconType

data class RegularTopBarUiState(
    val type: RegularTopBarType = RegularTopBarType.ONLY_TITLE,
    val state: RegularTopBarState = RegularTopBarState.DEFAULT,
    val title: String = "",
    val iconTitleType: IconType = IconType.LOCAL,
    @DrawableRes val iconTitleRes: Int = 0,
    val iconTitleUrl: String = "",
    val searchValue: String = "",
    val searchPlaceHolder: String = "",
    val subTitle: String = "",
    val subTitleIconType: IconType = IconType.LOCAL,
    @DrawableRes val subTitleIconRes: Int = 0,
    val subTitleIconUrl: String = "",
    val navigationIconType: IconType = IconType.LOCAL,
    @DrawableRes val navigationIconRes: Int = 0,
    val navigationIconUrl: String = "",
    val actionLinkLabel: String = "",
    val actionLinkUrl: String = "",
    val enableActionLink: Boolean = true,
    val listIconAction: List<@Composable () -> Unit> = emptyList()
)
