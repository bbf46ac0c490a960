/*
 * Wraps a pair flow so that collecting it yields OpenDetailState values; upstream is collected
 * again each time this flow is collected.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PadBookingOpenDetailFlow(
    private val upstream: Flow<Pair<Boolean, Int>>
) : Flow<OpenDetailState> {

    override suspend fun collect(collector: FlowCollector<OpenDetailState>) {
        upstream.collect(PadBookingOpenDetailCollector(collector))
    }
}
