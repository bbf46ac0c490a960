/*
 * Shared stateless callback that only dismisses the dialog it receives, allowing state loss.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissDialogAction : (BeDialog) -> Unit {
    fun onDismiss(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }

    override fun invoke(dialog: BeDialog) {
        onDismiss(dialog)
    }
}
