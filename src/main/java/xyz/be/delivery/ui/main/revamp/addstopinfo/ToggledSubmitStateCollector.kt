/*
 * Flips every submit state it receives. Waiting becomes Ready holding an empty request and an
 * empty list, and any Ready becomes Waiting, dropping its payload; one output is emitted per
 * input.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest

internal class ToggledSubmitStateCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<SubmitState>,
) : kotlinx.coroutines.flow.FlowCollector<SubmitState> {
    override suspend fun emit(value: SubmitState) {
        val next = when (value) {
            SubmitState.Waiting -> SubmitState.Ready(createEmptyRequest(), emptyList())
            is SubmitState.Ready -> SubmitState.Waiting
        }
        downstream.emit(next)
    }
}
