/*
 * Adapts a stream of payment option states into a stream of payment method names, emitting exactly
 * one name per incoming state.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.booking.model.PaymentOptionState

internal class PaymentMethodNameFlow(private val source: Flow<PaymentOptionState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(PaymentMethodNameCollector(collector))
    }
}
