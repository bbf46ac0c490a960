/*
 * Maps the delivery request list stream to a pair of input models, pickup first and drop-off
 * second, by collecting it through InputModelPairCollector.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeInputModel
import xyz.be.model.DeliveryRequest

class InputModelPairFlow(
    private val source: Flow<List<DeliveryRequest>>
) : Flow<Pair<PadHomeInputModel, PadHomeInputModel>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<PadHomeInputModel, PadHomeInputModel>>
    ) {
        source.collect(InputModelPairCollector(collector))
    }
}
