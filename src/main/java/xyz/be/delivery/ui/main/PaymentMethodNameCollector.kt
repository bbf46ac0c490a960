/*
 * Converts each payment option state into a string and forwards it downstream. Only a Success
 * state triggers a CoreAppData lookup under the PAYMENT_NAME key, which also receives its
 * paymentMethod; every other state emits an empty string.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.util.CoreAppData
import xyz.be.delivery.ui.main.revamp.booking.model.PaymentOptionState
import xyz.be.delivery.ui.main.revamp.booking.model.PaymentOptionState.Success
import xyz.be.model.payment.KeyStatic

/** Maps a payment option state to the stored payment name, or an empty string. */
internal class PaymentMethodNameCollector(private val collector: FlowCollector<String>) :
    FlowCollector<PaymentOptionState> {
    override suspend fun emit(value: PaymentOptionState) {
        collector.emit(value.takeIf { it is Success }
            ?.let { data ->
                CoreAppData.getString(KeyStatic.PAYMENT_NAME, (data as Success).data.paymentMethod)
            }
            ?: "")
    }
}
