/*
 * Turns receiver state into validation errors. It is cold, so every collect runs source again
 * through a new ValidationErrorsCollector that shares the given model.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState

internal class ValidationErrorsFlow(
    private val source: Flow<ReceiverState>,
    private val model: EditFAVViewModel,
) : Flow<AddStopErrorState.Data> {

    override suspend fun collect(collector: FlowCollector<AddStopErrorState.Data>) =
        source.collect(ValidationErrorsCollector(collector, model))
}
