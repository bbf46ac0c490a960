/*
 * Dialog callback that first dismisses the dialog and then runs the supplied action.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.new_core_ui.components.dialog.BeDialog

internal class ConfirmDialogAction(
    private val action: () -> Unit
) : (BeDialog) -> Unit {
    fun onConfirm(dialog: BeDialog) {
        // Because dismissal comes first, the dialog is already gone even if the action throws.
        dialog.dismissAllowingStateLoss()
        action()
    }

    override fun invoke(dialog: BeDialog) {
        onConfirm(dialog)
    }
}
