/*
 * Content for one tab; with every default it is enabled and all its labels are empty.
 */
package xyz.be.new_core_ui.components.tabs

data class TabItemUiState(
    val tabLabel: String = "",
    val badgeNumberLabel: String = "",
    val subInfoLabel: String = "",
    val isEnable: Boolean = true,
)
