/*
 * Reacts to sender info updates: only a successful default sender clears the home repository's
 * loading flag and then starts the stop input setup.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfoState

internal class SenderInfoCollector(
    private val viewModel: PadHomeViewModel
) : FlowCollector<SenderInfoState> {
    override suspend fun emit(value: SenderInfoState) {
        if (value is SenderInfoState.Success && value.isDefault){
            viewModel.padHomeRepository.setLoading(false)
            viewModel.startInitStopInput(value)
        }
    }
}
