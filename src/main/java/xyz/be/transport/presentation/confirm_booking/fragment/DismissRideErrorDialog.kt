/*
 * Stateless singleton callback for ride error dialogs that closes the dialog via
 * dismissAllowingStateLoss, avoiding failures once state is saved.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissRideErrorDialog : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = dismissDialog(dialog)

    private fun dismissDialog(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
