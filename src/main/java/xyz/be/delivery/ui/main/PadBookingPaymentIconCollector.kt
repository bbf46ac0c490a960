/*
 * Maps each payment-option state to an icon URL string that is looked up by the payment method in
 * the static app data.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.util.CoreAppData
import xyz.be.delivery.ui.main.revamp.booking.model.PaymentOptionState
import xyz.be.model.payment.KeyStatic

class PadBookingPaymentIconCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<PaymentOptionState> {

    override suspend fun emit(value: PaymentOptionState) {
        var imgUrl = ""
        // States other than Success, and failed lookups, both give an empty string, so downstream
        // always receives a string.
        if (value is PaymentOptionState.Success) {
            imgUrl = CoreAppData.getString(KeyStatic.PAYMENT_ICON, value.data.paymentMethod) ?: ""
        }
        downstream.emit(imgUrl)
    }
}
