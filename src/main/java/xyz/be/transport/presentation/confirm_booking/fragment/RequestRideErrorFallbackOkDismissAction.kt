/*
 * Closes a request-ride error dialog when invoked and does nothing else.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Dismiss action for the OK button of the fallback request-ride error dialog for unlisted flags.
 */
internal class RequestRideErrorFallbackOkDismissAction : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = onDismissClick(dialog)

    private fun onDismissClick(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }

    companion object {
        /**
         * Holds no state, so this shared instance can be reused for every dialog that needs it.
         */
        val instance = RequestRideErrorFallbackOkDismissAction()
    }
}
