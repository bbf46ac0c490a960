/*
 * Closes a request-ride error dialog when invoked and does nothing else.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Dismiss action for the pay-later button of the USER_IN_DEBT request-ride error dialog.
 */
internal class RequestRideErrorPayLaterDismissAction : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = onDismissClick(dialog)

    private fun onDismissClick(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }

    companion object {
        /**
         * Holds no state, so this one shared instance can be handed to any dialog that needs it.
         */
        val instance = RequestRideErrorPayLaterDismissAction()
    }
}
