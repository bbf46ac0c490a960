/*
 * Maps each upstream number to the model's selected ids as integers by wrapping the downstream
 * collector in an IntListMapCollector for every collection.
 */
package xyz.be.delivery.ui.revampv2.form.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IntListMapFlow(
    private val flow: Flow<Number>,
    private val model: DeliveryFormListModel,
) : Flow<List<Int>> {
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        flow.collect(
            IntListMapCollector(collector, model)
        )
    }
}
