/*
 * Exposes the delivery flag as a cold Flow that reads it again each time source emits.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PresetMessageDeliveryFlow<T>(private val source: Flow<T>, private val model: PresetMessageModel) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits nothing until source does, and completes when source completes.
        source.collect(PresetMessageDeliveryCollector(collector, model))
    }
}
