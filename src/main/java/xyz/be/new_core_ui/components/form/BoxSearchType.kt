/*
 * Two style variants for the search box; BoxSearchUiState defaults to NORMAL.
 */
package xyz.be.new_core_ui.components.form

enum class BoxSearchType {
    NORMAL, NEUTRAL
}
