/*
 * Wraps an upstream Boolean flow so each collection subscribes upstream through a
 * PagedContactsCollector, yielding one contact-pair list per Boolean.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class PagedContactsFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Boolean>,
    private val model: AddStopInfoModel,
) : kotlinx.coroutines.flow.Flow<List<Pair<String, String>>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Pair<String, String>>>) {
        upstream.collect(PagedContactsCollector(collector, model))
    }
}
