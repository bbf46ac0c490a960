/*
 * A single shared function object that, when invoked with a BeDialog, dismisses that dialog
 * allowing state loss.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.new_core_ui.components.dialog.BeDialog

private object OnRequestChangeDropOffDismissDialog : Function1<BeDialog, Unit> {
    private fun dismiss(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }

    override fun invoke(p1: BeDialog) {
        dismiss(p1)
    }
}
