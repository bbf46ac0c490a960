/*
 * Wraps a status flow so that collecting it yields mapped states. Each collect creates a fresh
 * mapping collector tied to the same model.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.ChangeDestState
import xyz.be.delivery.ui.revampv2.home.ChangeDestStatus

class ChangeDestStateMapFlow(
    private val flow: Flow<ChangeDestStatus>,
    private val model: DriverInfoModel
) : Flow<ChangeDestState> {
    override suspend fun collect(collector: FlowCollector<ChangeDestState>) =
        flow.collect(ChangeDestStateMapCollector(collector, model))
}
