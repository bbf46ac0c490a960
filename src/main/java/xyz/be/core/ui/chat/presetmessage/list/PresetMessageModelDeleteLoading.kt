/*
 * Emits DeleteResult.Loading once into the collector it extends.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DeleteResult>.deleteHandleLoading() {
    emit(DeleteResult.Loading)
}
