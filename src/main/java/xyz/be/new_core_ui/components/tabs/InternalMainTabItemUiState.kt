/*
 * Record, internal to the tabs package, joining one tab's category, state, index and three display strings.
 */
package xyz.be.new_core_ui.components.tabs

internal data class InternalMainTabItemUiState(
    val category: MainTabsCategory,
    val tabState: MainTabItemState,
    val tabIndex: Int,
    val tabLabel: String,
    val badgeNumberLabel: String,
    val subTabLabel: String,
)
