package xyz.be.delivery.ui.main

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Stateless dialog callback whose single shared instance only dismisses the dialog passed in,
 * allowing state loss.
 */
object DismissDialogAllowingStateLoss : Function1<BeDialog, Unit> {
    private fun dismissDialog(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }

    override fun invoke(dialog: BeDialog) {
        dismissDialog(dialog)
    }
}
