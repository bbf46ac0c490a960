/*
 * Exposes a receiver-state flow as a flow of request lists, with no buffering or caching of its
 * own. Each call to collect collects the source once through RecipientMapCollector.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.model.DeliveryRequest

class RecipientFlow(private val flow: Flow<ReceiverState>) : Flow<List<DeliveryRequest>> {

    override suspend fun collect(collector: FlowCollector<List<DeliveryRequest>>) {
        flow.collect(RecipientMapCollector(collector))
    }
}
