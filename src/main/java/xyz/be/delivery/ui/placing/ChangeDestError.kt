/*
 * Turns a failure into a destination change error state, so the collector gets an error instead of
 * an exception.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.ChangeDestState

internal suspend fun FlowCollector<ChangeDestState>.handleChangeDestError(throwable: Throwable) {
    emit(
        ChangeDestState.Error(
            message = throwable.message ?: "",
            title = ""
        )
    )
}
