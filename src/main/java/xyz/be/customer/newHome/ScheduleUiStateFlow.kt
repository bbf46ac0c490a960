/*
 * Exposes a lazy ScheduleUiState flow over an ActiveSessionList source: nothing runs until collect
 * is called, and each call collects the source again through a new ScheduleStateCollector.
 */
package xyz.be.customer.newHome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.viewHolders.compose.ScheduleUiState

/**
 * Maps a [Flow] of [ActiveSessionList] to a [Flow] of [ScheduleUiState].
 */
class ScheduleUiStateFlow(
    private val source: Flow<ActiveSessionList>,
) : Flow<ScheduleUiState> {
    override suspend fun collect(collector: FlowCollector<ScheduleUiState>) {
        source.collect(ScheduleStateCollector(collector))
    }
}
