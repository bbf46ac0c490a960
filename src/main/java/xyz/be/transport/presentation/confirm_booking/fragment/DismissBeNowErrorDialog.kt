/*
 * Stateless singleton that dismisses the given dialog with dismissAllowingStateLoss, so dismissal
 * proceeds even after the host has saved its state.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissBeNowErrorDialog : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = dismissDialog(dialog)

    private fun dismissDialog(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
