/*
 * Flips each SubmitState before forwarding it. Waiting becomes Ready, carrying
 * createEmptyRequest(true) and an empty list, while Ready becomes Waiting and drops its request.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest

internal class SubmitStateCollector(private val collector: FlowCollector<SubmitState>) : FlowCollector<SubmitState> {
    override suspend fun emit(value: SubmitState) {
        collector.emit(
                when (value) {
                    is SubmitState.Waiting -> SubmitState.Ready(createEmptyRequest(true), emptyList())
                    is SubmitState.Ready -> SubmitState.Waiting
                }
        )
    }
}
