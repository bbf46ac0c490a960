/*
 * Maps each stop input state to a default search target and hands it straight to the wrapped
 * collector, one target per state, in arrival order.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState

@Suppress("UNCHECKED_CAST")
internal class StopInputStateCollector(
    private val collector: FlowCollector<DefaultTargetSearch>
) : FlowCollector<StopInputState> {
    override suspend fun emit(value: StopInputState) {
        // Search uses the type of the focused stop (currentStopNumber holds its id), and falls
        // back to PICKUP when none matches.
        val target = when (value) {
            is StopInputState.Search -> DefaultTargetSearch.Search(
                value.data.find { it.id == value.currentStopNumber }?.type
                    ?: TargetEnum.PICKUP
            )

            StopInputState.Empty -> DefaultTargetSearch.Loading
        }
        collector.emit(target)
    }

}
