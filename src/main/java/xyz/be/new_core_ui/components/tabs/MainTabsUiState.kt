/*
 * Holds a whole tab row's style, layout, items and active index; nothing here checks that
 * activeTabIndex is in range.
 */
package xyz.be.new_core_ui.components.tabs

data class MainTabsUiState(
    val category: MainTabsCategory,
    val type: MainTabsType,
    val tabs: List<TabItemUiState>,
    val activeTabIndex: Int,
)
