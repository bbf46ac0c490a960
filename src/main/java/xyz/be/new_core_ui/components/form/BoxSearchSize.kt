/*
 * Three size variants for the search box; BoxSearchUiState defaults to BIG.
 */
package xyz.be.new_core_ui.components.form

enum class BoxSearchSize {
    SMALL, MEDIUM, BIG
}
