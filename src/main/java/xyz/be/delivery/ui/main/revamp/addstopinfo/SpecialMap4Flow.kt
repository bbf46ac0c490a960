/*
 * Applies SpecialMap4Collector's toggle to every upstream state each time it is collected, one
 * output per input.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class SpecialMap4Flow(
    private val upstream: kotlinx.coroutines.flow.Flow<SubmitState>,
) : kotlinx.coroutines.flow.Flow<SubmitState> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<SubmitState>) {
        upstream.collect(SpecialMap4Collector(collector))
    }
}
