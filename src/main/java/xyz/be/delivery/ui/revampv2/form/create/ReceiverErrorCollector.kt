/*
 * Turns each ReceiverState into an AddStopErrorState.Data that holds validation results keyed by
 * request id, using the view model's validateRequest, and forwards it downstream.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorField
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState

internal class ReceiverErrorCollector(private val collector: FlowCollector<AddStopErrorState.Data>, private val model: EditDeliFormViewModel) : FlowCollector<ReceiverState> {
    override suspend fun emit(value: ReceiverState) {
        // A new map is built for each incoming state, so no results carry over between emissions.
        // Non-Data states and an empty receiver list both yield an empty map.
        val validations: MutableMap<String, ErrorField> = mutableMapOf()
        when (value) {
            is ReceiverState.Data -> {
                // Only the first receiver is validated.
                val toValidate = value.data.firstOrNull()
                if (toValidate != null) {
                    validations[toValidate.id] = model.validateRequest(
                            toValidate
                    )
                }
            }
            ReceiverState.Empty -> Unit
        }

        // This runs for every incoming state, so the downstream collector always receives one Data
        // value per ReceiverState.
        collector.emit(
                AddStopErrorState.Data(
                        validations
                )
        )
    }
}
