package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState

internal class ValidationErrorsCollector(
    private val collector: FlowCollector<AddStopErrorState.Data>,
    private val model: EditFAVViewModel,
) : FlowCollector<ReceiverState> {

    /**
     * Emits exactly one error map per incoming state. If the state is not Data, it emits an empty
     * map.
     */
    override suspend fun emit(value: ReceiverState) {
        val data = when (value) {
            is ReceiverState.Data -> value.data
            else -> emptyList()
        }
        // Only the first request is validated, keyed by its id. For example, Data holding [A, B]
        // emits {A.id: validateRequest(A)}, and B is ignored. A linkedMapOf keeps insertion order.
        val errors =
            data.firstOrNull()?.let { request ->
                linkedMapOf(request.id to model.validateStop(request))
            } ?: linkedMapOf()
        collector.emit(AddStopErrorState.Data(errors))
    }
}
