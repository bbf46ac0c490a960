/*
 * Emits the model's selected ids as a list of integers once for every upstream number.
 */
package xyz.be.delivery.ui.revampv2.form.list

import kotlinx.coroutines.flow.FlowCollector

internal class IntListMapCollector(
    private val collector: FlowCollector<List<Int>>,
    private val model: DeliveryFormListModel,
) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        // The upstream value only triggers a re-read of the comma-separated ids.
        value.toInt()
        // For "3,x,7" this emits [3, 7]; parts that are not plain integers, such as " 7" with a
        // space, are dropped, and a null string becomes "" and so yields an empty list.
        collector.emit(
            value = model.filterState().selectedIds().orEmpty().split(",").mapNotNull { it.toIntOrNull() }
        )
    }
}
