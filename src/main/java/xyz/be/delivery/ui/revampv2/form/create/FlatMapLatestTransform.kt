/*
 * Turns a boolean into a SubmitState stream. True forwards every state from getMultiStopFlow, and
 * false emits a single Waiting.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState

private suspend fun EditDeliFormViewModel.flatMapLatestTransform(
    collector: FlowCollector<SubmitState>,
    value: Boolean
) {
    collector.emitAll(if (value) getMultiStopFlow() else flowOf(SubmitState.Waiting))
}
