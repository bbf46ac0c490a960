/*
 * Closes the in-trip error dialog when invoked and does nothing more. The class holds no state, so
 * one shared instance serves every caller.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Dismiss action for the in-trip error dialog shown by FareFragment.
 */
internal class InTripErrorDismissAction private constructor() : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = onInTripErrorDismissed(dialog)

    private fun onInTripErrorDismissed(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }

    companion object {
        /**
         * The constructor is private, so this is the only instance.
         */
        val instance = InTripErrorDismissAction()
    }
}
