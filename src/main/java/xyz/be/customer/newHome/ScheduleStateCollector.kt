/*
 * Wraps a downstream collector so each emitted value is cast to ActiveSessionList and converted to
 * ScheduleUiState before it is forwarded.
 */
package xyz.be.customer.newHome

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.customer.home.mapper.toScheduleUiState
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.viewHolders.compose.ScheduleUiState

class ScheduleStateCollector<T>(
    private val collector: FlowCollector<ScheduleUiState>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of any other type throws ClassCastException.
        (value as ActiveSessionList).toScheduleUiState()?.let { collector.emit(it) }
    }
}
