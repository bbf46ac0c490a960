/*
 * Filters lazily, so nothing runs until collect is called. Each collection wraps the caller's
 * collector in a new FilterCollector, so values emitted while scrolling never reach downstream.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * A flow that filters a source flow of [Pair] where the second item is a scrolling flag,
 * emitting only when not scrolling.
 */
class ScrollingFilterFlow(
    private val source: kotlinx.coroutines.flow.Flow<Pair<Pair<Int, Int>, Boolean>>
) : kotlinx.coroutines.flow.Flow<Pair<Pair<Int, Int>, Boolean>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Pair<Pair<Int, Int>, Boolean>>) {
        source.collect(FilterCollector(collector))
    }
}
