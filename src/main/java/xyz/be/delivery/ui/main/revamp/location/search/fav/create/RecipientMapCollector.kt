/*
 * Adapts receiver states for a collector that expects plain request lists: a Data state passes its
 * list through, and every other state becomes an empty list.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.model.DeliveryRequest

class RecipientMapCollector<T>(private val collector: FlowCollector<List<DeliveryRequest>>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as ReceiverState).let { state ->
            when (state) {
                is ReceiverState.Data -> {
                    state.data
                }
                else -> {
                    // Emitting an empty list rather than skipping means the downstream collector
                    // gets one value for every state.
                    mutableListOf()
                }
            }
        })
    }
}
