/*
 * Collects the PadHomeInputModel pair stream through an InputPairCollector, so each pair reaches
 * the downstream collector as a pair of InputModel values.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.InputModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeInputModel

class InputPairFlow(
    private val source: Flow<Pair<PadHomeInputModel, PadHomeInputModel>>
) : Flow<Pair<InputModel, InputModel>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<InputModel, InputModel>>
    ) {
        source.collect(
            collector = InputPairCollector(collector)
        )
    }
}
