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
        // Search uses the type of the stop whose number equals currentStopNumber, and falls back
        // to PICKUP when none matches, for example stops 1 and 2 with current stop 3.
        val target = when (value) {
            is StopInputState.Search -> DefaultTargetSearch.Search(
                value.data.find { it.stopNumber == value.currentStopNumber }?.type
                    ?: TargetEnum.PICKUP
            )

            StopInputState.Empty -> DefaultTargetSearch.Loading
        }
        collector.emit(target)
    }

}
