/*
 * Narrows the filtered stream to bare index pairs, the type TimeSelectionCollector accepts. Each
 * collect call wraps the downstream collector in an IndicesMapCollector.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Transforms a source flow of combined index pairs and boolean into the centered [Pair] only.
 */
class IndicesMapFlow(
    private val source: kotlinx.coroutines.flow.Flow<Pair<Pair<Int, Int>, Boolean>>
) : kotlinx.coroutines.flow.Flow<Pair<Int, Int>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Pair<Int, Int>>) {
        source.collect(IndicesMapCollector(collector))
    }
}
