/*
 * Adapts a stream of sort requests into sort results lazily: each collect wraps the downstream
 * collector in a SortResultMapCollector that shares the model.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.ui.chat.model.SortPresetMessage

class SortResultMapFlow(
    private val flow: Flow<SortPresetMessage>,
    private val model: PresetMessageModel,
) : Flow<SortResult> {
    override suspend fun collect(collector: FlowCollector<SortResult>) {
        flow.collect(SortResultMapCollector(collector, model))
    }
}
