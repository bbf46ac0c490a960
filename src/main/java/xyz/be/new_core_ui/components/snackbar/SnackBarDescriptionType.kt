/*
 * Which description form a snackbar state uses: plain or annotated.
 */
package xyz.be.new_core_ui.components.snackbar

enum class SnackBarDescriptionType {
    STRING,
    SPANNABLE
}
