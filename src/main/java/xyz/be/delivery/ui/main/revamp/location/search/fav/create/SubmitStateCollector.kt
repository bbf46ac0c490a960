package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest

internal class SubmitStateCollector(
    private val collector: FlowCollector<SubmitState>,
) : FlowCollector<SubmitState> {

    override suspend fun emit(value: SubmitState) {
        // Flips the state: Ready becomes Waiting, and Waiting becomes a Ready holding a new empty
        // request and an empty list. With no else branch, a new SubmitState case breaks
        // compilation here.
        val toggled: SubmitState = when (value) {
            is SubmitState.Ready -> SubmitState.Waiting
            SubmitState.Waiting -> SubmitState.Ready(createEmptyRequest(), emptyList())
        }
        collector.emit(toggled)
    }
}
