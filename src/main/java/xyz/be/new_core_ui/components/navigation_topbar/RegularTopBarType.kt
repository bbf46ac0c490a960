/*
 * Lists the top bar layout variants selected by RegularTopBarUiState.type, which defaults to
 * ONLY_TITLE.
 */
package xyz.be.new_core_ui.components.navigation_topbar

enum class RegularTopBarType {
    ONLY_TITLE,
    TITLE_SEARCH,
    TITLE,
    TITLE_ACTION,
    NAVIGATION_TITLE,
    NAVIGATION_TITLE_ACTION,
    TITLE_SUBTITLE,
    TITLE_SUBTITLE_ACTION,
    NAVIGATION_TITLE_SUBTITLE,
    NAVIGATION_TITLE_SUBTITLE_ACTION,
}
