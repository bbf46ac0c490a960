/*
 * Holds immutable settings for a search toolbar: layout type, display state, search text and
 * placeholder, an action button label and two icons. Each icon is given by a type, drawable
 * resource and URL triple, all defaulted.
 */
package xyz.be.new_core_ui.components.navigation_topbar

import androidx.annotation.DrawableRes
import xyz.be.new_core_ui.common.IconType

data class ToolBarUiState(
    val type: ToolBarType = ToolBarType.SEARCH,
    val state: ToolBarState = ToolBarState.DEFAULT,
    val searchValue: String = "",
    val searchPlaceholder: String = "",
    val iconActionType: IconType = IconType.LOCAL,
    @DrawableRes val iconActionRes: Int = 0,
    val iconActionUrl: String = "",
    val buttonActionLabel: String = "",
    val iconNavigationType: IconType = IconType.LOCAL,
    @DrawableRes val iconNavigationRes: Int = 0,
    val iconNavigationUrl: String = "",
)
