/*
 * Turns each number from the upstream flow into the model's current filter-enabled flag by handing
 * a BooleanMapCollector around the downstream collector.
 */
package xyz.be.delivery.ui.revampv2.form.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMapFlow(
    private val flow: Flow<Number>,
    private val model: DeliveryFormListModel,
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            BooleanMapCollector(collector, model)
        )
    }
}
