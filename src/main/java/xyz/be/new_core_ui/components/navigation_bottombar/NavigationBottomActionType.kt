/*
 * Lists the bottom action bar layouts that NavigationBottomActionUiState can select.
 */
package xyz.be.new_core_ui.components.navigation_bottombar

enum class NavigationBottomActionType {
    PRIMARY,
    SECONDARY,
    SECOND_PRIMARY,
    GHOST_PRIMARY,
    THREE_ACTION,
    FOUR_ACTION,
    PRIMARY_SECOND_VERTICAL,
}
