/*
 * Kind of snackbar held in SnackBarUiState.type, GENERAL by default.
 */
package xyz.be.new_core_ui.components.snackbar

enum class SnackBarType {
    GENERAL,
    SUCCESS,
    WARNING,
    ERROR,
    ACTION
}
