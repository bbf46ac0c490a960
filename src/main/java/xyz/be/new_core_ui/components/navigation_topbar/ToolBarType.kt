/*
 * Lists the search toolbar layout variants selected by ToolBarUiState.type, which defaults to
 * SEARCH.
 */
package xyz.be.new_core_ui.components.navigation_topbar

enum class ToolBarType {
    SEARCH,
    SEARCH_ICON,
    SEARCH_BUTTON,
    SEARCH_BUTTON_ICON,
    NAVI_SEARCH,
    NAVI_SEARCH_ICON,
    NAVI_SEARCH_BUTTON,
    NAVI_SEARCH_BUTTON_ICON,
}
