/*
 * Emits the model's filter-enabled flag once for every upstream number, so each upstream emission
 * yields exactly one Boolean, read at that moment.
 */
package xyz.be.delivery.ui.revampv2.form.list

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val model: DeliveryFormListModel,
) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        // The upstream value only triggers a re-read of the filter state.
        value.toInt()
        collector.emit(model.filterState().isEnabled())
    }
}
