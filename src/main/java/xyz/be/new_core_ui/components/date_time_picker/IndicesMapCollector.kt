/*
 * Removes the scrolling flag from each element and emits only the centered pair, which lets
 * IndicesMapFlow narrow the element type.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Maps the combined flow to indices.
 */
class IndicesMapCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Pair<Int, Int>>
) : kotlinx.coroutines.flow.FlowCollector<Pair<Pair<Int, Int>, Boolean>> {
    override suspend fun emit(value: Pair<Pair<Int, Int>, Boolean>) {
        val (centered, _) = value
        collector.emit(centered)
    }
}
