/*
 * Maps each number from an upstream flow to the current flag read from the model's
 * deliverySharedPref.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector

internal class PresetMessageDeliveryCollector<T>(private val collector: FlowCollector<Boolean>, private val model: PresetMessageModel) : FlowCollector<T> {
    /**
     * A value that is not a Number throws ClassCastException before anything is emitted.
     */
    override suspend fun emit(value: T) {
        // The incoming number only triggers a fresh read of the stored flag.
        (value as Number).toInt()
        collector.emit(model.deliverySharedPref.showPresetMessageHoldAndDragToolTip)
    }
}
