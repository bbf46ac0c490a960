/*
 * Maps an OrderDetail flow to background images lazily: each call to collect wraps the downstream
 * collector in a new SpecialInlinedMapCollector bound to this view model.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.BackgroundInTripImage
import xyz.be.delivery.ui.placing.model.OrderDetail

class SpecialInlinedMapFlow(private val flow: Flow<OrderDetail>,
            private val viewModel: PlaceOrderViewModel) : Flow<BackgroundInTripImage> {
    override suspend fun collect(collector: FlowCollector<BackgroundInTripImage>) {
        flow.collect(SpecialInlinedMapCollector(collector, viewModel))
    }
}
