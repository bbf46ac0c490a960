/*
 * Adapts a PresetMessageState collector so it can take ResultV2 responses, mapping each result to
 * exactly one list state and emitting it straight through.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.api.ResultV2
import xyz.be.core.data.remote.response.presetmessage.PresetMessageResponse
import xyz.be.core.data.remote.response.presetmessage.toPresetMessageItem
import xyz.be.core.ui.chat.model.PresetMessageState
import xyz.be.core.util.intOrZero

@Suppress("UNCHECKED_CAST")
internal class PresetMessageListMapCollector<T>(private val collector: FlowCollector<PresetMessageState>) : FlowCollector<T> {
    /**
     * A value that is not a ResultV2 throws ClassCastException here, before anything is emitted.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            when (val result = value as ResultV2<PresetMessageResponse>) {
                is ResultV2.Error -> PresetMessageState.Error(result.exception?.message ?: "")
                is ResultV2.Success -> {
                    val response = result.data
                    // Null data yields an empty list and null entries are skipped, so Success
                    // always holds a non-null list.
                    PresetMessageState.Success(response.data.orEmpty().mapNotNull {
                        it?.toPresetMessageItem()
                    }, response.limitPerService.intOrZero())
                }
            }
        )
    }
}
