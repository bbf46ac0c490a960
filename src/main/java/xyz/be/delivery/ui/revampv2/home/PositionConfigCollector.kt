/*
 * Builds one PositionConfig for each main-flow state and forwards it, pairing the state's list
 * with the view model's remote config version read at that moment.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeMainFlowState
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionConfig
import xyz.be.delivery.ui.revampv2.home.ui.model.buildPositionConfig

class PositionConfigCollector<T>(
    private val collector: FlowCollector<PositionConfig>,
    private val model: PadHomeViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Non-success states build the config from an empty list.
        collector.emit(
            ((value as PadHomeMainFlowState) as? PadHomeMainFlowState.Success)
                ?.run {
                    // Inside run the receiver is the Success state, so sessions is that state's own
                    // session list.
                    buildPositionConfig(
                        option = model.remoteConfigUIVersion,
                        list = sessions
                    )
                }
                ?: run {
                    // The version is read again in this branch, so loading or error states still
                    // carry the current remote config value alongside the empty list.
                    buildPositionConfig(
                        option = model.remoteConfigUIVersion,
                        list = emptyList()
                    )
                }
        )
    }
}
