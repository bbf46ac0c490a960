/*
 * Runs the model's sort use case for every request and emits one SortResult per request, never
 * Loading.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.api.ResultV2
import xyz.be.core.ui.chat.model.SortPresetMessage

class SortResultMapCollector(
    private val collector: FlowCollector<SortResult>,
    private val model: PresetMessageModel,
) : FlowCollector<SortPresetMessage> {
    override suspend fun emit(value: SortPresetMessage) {
        val v = model.sortUseCase.sort(value)
        val result: SortResult
        when(v) {
            is ResultV2.Error -> {
                result = SortResult.Error(v.exception?.message.orEmpty())
            }
            is ResultV2.Success -> {
                // Count is the clock in milliseconds truncated to Int, then halved, so it varies
                // between calls.
                result = SortResult.Success(System.currentTimeMillis().toInt() / 2)
            }
        }
        collector.emit(result)
    }
}
