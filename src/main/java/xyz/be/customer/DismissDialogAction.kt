/*
 * Dismisses the given dialog even after its host's state was saved.
 */
package xyz.be.customer

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissDialogAction : Function1<BeDialog, Unit> {
    override fun invoke(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
