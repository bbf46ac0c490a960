/*
 * Adapts a price-update flow into a payment-method state flow by passing every upstream emission
 * through PadBookingPaymentMethodCollector, which shares this model.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.PaymentMethodState
import xyz.be.delivery.ui.main.revamp.booking.model.UpdatePriceInfo

class PadBookingPaymentMethodFlow(
    private val upstream: Flow<UpdatePriceInfo>,
    private val model: PadBookingModel
) : Flow<PaymentMethodState.Data> {

    override suspend fun collect(collector: FlowCollector<PaymentMethodState.Data>) {
        // A new collector is created for each collection, so separate collectors never share
        // per-collection state.
        upstream.collect(PadBookingPaymentMethodCollector(collector, model))
    }
}
