/*
 * On each invoke, dismisses the held dialog first, then calls the fragment's
 * onIntroScreenRequested with isLoading false, then proceedConfirmBooking.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

internal class ConfirmBookClickCallback(
    private val dialog: BeDialog,
    private val fragment: FareFragment,
) : () -> Unit {
    override fun invoke() {
        dialog.dismissAllowingStateLoss()
        fragment.onIntroScreenRequested(isLoading = false)
        fragment.proceedConfirmBooking()
    }
}
