/*
 * Wraps an optional callback; invoking runs it, or does nothing when null.
 */
package xyz.be.new_core_ui.components.snackbar

internal class ActionSnackBarDismissClick(private val action: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        action?.invoke()
    }
}
