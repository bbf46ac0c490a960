/*
 * Handles the payment result dialog's action by closing the dialog and then applying the chosen
 * payment option through the fragment's view models.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.utils.Once

/**
 * Action of the payment result dialog: dismisses it, posts the option's toast
 * message for payment method 24, then applies the selected option.
 */
internal class PaymentResultDialogAction(
    private val option: PaymentOption,
    private val fragment: FareFragment,
) : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = onPaymentResultDismissed(dialog)

    private fun onPaymentResultDismissed(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
        // A null message becomes empty, so one check below skips the toast for both null and
        // empty.
        val toastMessage = option.toastMessage ?: ""
        if (option.paymentMethod == 24 && toastMessage.isNotEmpty()) {
            fragment.getFareViewModel().showToast(Once(toastMessage))
        }
        // Processing is cleared before the option is selected, and the fragment is told to refresh
        // last.
        fragment.confirmBookingViewModel.setPaymentProcessing(false)
        fragment.confirmBookingViewModel.selectPaymentOption(option)
        fragment.onSubscriptionRefreshed()
    }
}
