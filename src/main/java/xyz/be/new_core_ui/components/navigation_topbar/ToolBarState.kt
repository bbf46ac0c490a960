/*
 * Gives the two display states that ToolBarUiState picks through its state field.
 */
package xyz.be.new_core_ui.components.navigation_topbar

enum class ToolBarState {
    DEFAULT,
    INVERT,
}
