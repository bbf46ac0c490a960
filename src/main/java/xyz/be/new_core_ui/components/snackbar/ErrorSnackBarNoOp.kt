/*
 * A single stateless callback that does nothing when invoked.
 */
package xyz.be.new_core_ui.components.snackbar

internal object ErrorSnackBarNoOp : () -> Unit {
    override fun invoke() {}
}
