/*
 * Snackbar margins in dp, applied as layout margins, zero by default.
 */
package xyz.be.new_core_ui.components.snackbar

data class SnackBarPadding(
    val top: Int = 0,
    val bottom: Int = 0,
    val start: Int = 0,
    val end: Int = 0
)
