/*
 * Sends the loading state to a destination change collector.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.ChangeDestState

internal suspend fun FlowCollector<ChangeDestState>.emitLoadingChangeDest() {
    emit(ChangeDestState.Loading)
}
