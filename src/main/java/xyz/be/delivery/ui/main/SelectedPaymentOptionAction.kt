/*
 * Handles the user picking a payment option. It applies stop info, notes the option currently in
 * effect, and selects the new one. For method 18 with a successful invoice-add status, it also
 * asks the fragment to check the option, passing a retry that can restore the earlier choice.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.user.wallet.newpayment.PaymentOption

class SelectedPaymentOptionAction(
    private val fragment: MainFragment,
    private val option: PaymentOption
) : () -> Unit {

    override fun invoke() {
        val model = fragment.padBooking
        model.applyStopInfo()
        // This is read before selectPaymentOption, so it captures the state ahead of the new pick.
        val previousOption = fragment.padBooking.paymentOptionState.value
        model.selectPaymentOption(option)

        // Payment method 18 additionally goes through checkPaymentOption once an invoice was added
        if (option.paymentMethod == 18) {
            val addInvoiceStatus = (fragment.padBooking.addInvoiceStatus.value as? AddInvoiceStatus.Success)

            // Any other status type, or data that is false or null, skips the check entirely.
            if (addInvoiceStatus != null && addInvoiceStatus.data == true) {
                fragment.checkPaymentOption(
                    paymentOption = option ,
                    retry = PaymentOptionRetry(previousOption , model)
                )
            }
        }
    }
}
