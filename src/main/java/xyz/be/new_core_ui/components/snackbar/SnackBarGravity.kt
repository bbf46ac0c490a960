/*
 * Screen edge the snackbar attaches to through its layout gravity.
 */
package xyz.be.new_core_ui.components.snackbar

enum class SnackBarGravity {
    TOP,
    BOTTOM
}
