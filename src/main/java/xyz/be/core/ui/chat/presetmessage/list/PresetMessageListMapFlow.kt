/*
 * Wraps a flow of ResultV2 responses as a cold Flow of PresetMessageState.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.api.ResultV2
import xyz.be.core.data.remote.response.presetmessage.PresetMessageResponse
import xyz.be.core.ui.chat.model.PresetMessageState

internal class PresetMessageListMapFlow(private val source: Flow<ResultV2<PresetMessageResponse>>) : Flow<PresetMessageState> {
    override suspend fun collect(collector: FlowCollector<PresetMessageState>) {
        // Each collect starts a fresh collection of source, and the wrapping collector converts
        // every result as it arrives.
        source.collect(PresetMessageListMapCollector(collector))
    }
}
