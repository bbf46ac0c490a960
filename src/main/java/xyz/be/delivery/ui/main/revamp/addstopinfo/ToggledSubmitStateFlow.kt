/*
 * Applies ToggledSubmitStateCollector's toggle to every upstream state each time it is collected, one
 * output per input.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class ToggledSubmitStateFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<SubmitState>,
) : kotlinx.coroutines.flow.Flow<SubmitState> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<SubmitState>) {
        upstream.collect(ToggledSubmitStateCollector(collector))
    }
}
