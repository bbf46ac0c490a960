/*
 * Passes every SubmitState from source through a new SubmitStateCollector on each collect, so
 * downstream gets the toggled state instead of the original.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState

internal class SubmitStateFlow(
    private val source: Flow<SubmitState>,
) : Flow<SubmitState> {

    override suspend fun collect(collector: FlowCollector<SubmitState>) =
        source.collect(SubmitStateCollector(collector))
}
