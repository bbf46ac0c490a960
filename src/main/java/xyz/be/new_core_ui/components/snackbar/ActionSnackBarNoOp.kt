/*
 * A single stateless callback that does nothing when invoked.
 */
package xyz.be.new_core_ui.components.snackbar

internal object ActionSnackBarNoOp : () -> Unit {
    override fun invoke() {}
}
