/*
 * Converts the home main-flow state stream into PositionConfig values by collecting it through a
 * PositionConfigCollector, which reads the remote config version from the view model on every
 * emission.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeMainFlowState
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionConfig

class PositionConfigFlow(
    private val source: Flow<PadHomeMainFlowState>,
    private val model: PadHomeViewModel
) : Flow<PositionConfig> {
    override suspend fun collect(collector: FlowCollector<PositionConfig>) {
        source.collect(
            collector = PositionConfigCollector(collector, model)
        )
    }
}
