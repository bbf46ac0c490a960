/*
 * Exposes a stop input state flow as a flow of default search targets: each collection collects
 * the source through a fresh StopInputStateCollector that converts and forwards every state.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState

internal class StopInputStateFlow(private val flow: Flow<StopInputState>) :
    Flow<DefaultTargetSearch> {
    override suspend fun collect(collector: FlowCollector<DefaultTargetSearch>) {
        flow.collect(StopInputStateCollector(collector))
    }

}
