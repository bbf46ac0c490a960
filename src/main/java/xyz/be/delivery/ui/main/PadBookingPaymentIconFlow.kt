/*
 * Adapts a payment-option state flow into a flow of icon URL strings through
 * PadBookingPaymentIconCollector.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.booking.model.PaymentOptionState

class PadBookingPaymentIconFlow(
    private val upstream: Flow<PaymentOptionState>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PadBookingPaymentIconCollector(collector))
    }
}
