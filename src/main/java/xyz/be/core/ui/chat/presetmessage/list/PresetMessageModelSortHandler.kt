/*
 * Emits a SortResult.Error holding the failure's message, which may be null.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<SortResult>.sortHandler(cause: Throwable) {
    emit(SortResult.Error(cause.message))
}
