/*
 * Wraps a failure's message, possibly null, in a DeleteResult.Error and emits it.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DeleteResult>.deleteHandleError(cause: Throwable) {
    emit(DeleteResult.Error(cause.message))
}
