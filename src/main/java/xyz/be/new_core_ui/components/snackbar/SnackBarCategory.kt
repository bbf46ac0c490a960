/*
 * Whether a snackbar carries a title, held in SnackBarUiState.category.
 */
package xyz.be.new_core_ui.components.snackbar

enum class SnackBarCategory {
    TITLE,
    NON_TITLE
}
