/*
 * Drops every element whose scrolling flag is true. Other elements go to the wrapped collector
 * unchanged, flag included, and dropped elements are not kept for later.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Forwards centered (index, scrolling) pairs only when not scrolling.
 */
class FilterCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Pair<Pair<Int, Int>, Boolean>>
) : kotlinx.coroutines.flow.FlowCollector<Pair<Pair<Int, Int>, Boolean>> {
    override suspend fun emit(value: Pair<Pair<Int, Int>, Boolean>) {
        val (_, scrolling) = value
        if (!scrolling) collector.emit(value)
    }
}
