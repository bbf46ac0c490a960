/*
 * Tracks the sender input for each successful sender info state, handing its data to home
 * tracking.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfoState

internal class SenderInfoCollector(
    private val screen: PadHomeV2Screen
) : FlowCollector<SenderInfoState> {
    override suspend fun emit(value: SenderInfoState) {
        handleSenderInfo(value)
    }

    private suspend fun handleSenderInfo(state: SenderInfoState) {
        // Other states are dropped without any tracking call.
        if (state is SenderInfoState.Success) {
            screen.accessHomeTracking().trackSenderInput(state.data)
        }
    }
}
