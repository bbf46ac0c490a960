/*
 * A cold flow of PageStatus. Each collect combines the given flows and, once all of them have
 * emitted, recomputes the status through combinePageStatus whenever any one emits.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus

class PadHomePageStatusFlow(private val flows: Array<Flow<*>>) : Flow<PageStatus> {
    override suspend fun collect(collector: FlowCollector<PageStatus>) = combineTransform<Any?, PageStatus>(
        flows = *flows,
        transform = { values -> combinePageStatus(values) },
    ).collect(collector)
}
