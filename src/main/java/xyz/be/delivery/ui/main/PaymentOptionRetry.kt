/*
 * Re-selects a stored payment option on the booking model when invoked; a null option makes the
 * call do nothing.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.user.wallet.newpayment.PaymentOption

class PaymentOptionRetry(
    private val option: PaymentOption?,
    private val model: PadBookingModel
) : () -> Unit {
    override fun invoke() {
        option?.let(model::selectPaymentOption)
    }
}
