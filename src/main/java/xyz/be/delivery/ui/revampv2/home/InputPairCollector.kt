/*
 * Converts each pair of PadHomeInputModel values into a pair of InputModel values through
 * toInputModel, keeping the pair's order.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.InputModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeInputModel
import xyz.be.delivery.ui.revampv2.home.ui.model.toInputModel

class InputPairCollector<T>(
    private val collector: FlowCollector<Pair<InputModel, InputModel>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            (value as Pair<PadHomeInputModel, PadHomeInputModel>).let {
                // The first element is always converted with pickup = true and the second with
                // pickup = false, so the order set upstream decides which side is the pickup.
                Pair(
                    toInputModel(
                        pickup = true,
                        inputModel = it.first
                    ),
                    toInputModel(
                        pickup = false,
                        inputModel = it.second
                    )
                )
            }
        )
    }
}
