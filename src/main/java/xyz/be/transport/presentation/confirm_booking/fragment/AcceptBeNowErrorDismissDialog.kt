/*
 * Stateless singleton that dismisses whichever dialog it is given, allowing state loss.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object AcceptBeNowErrorDismissDialog : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) { dialog.dismissAllowingStateLoss() }
}
