/*
 * Reduces each request list to a pair of PadHomeInputModel values, one for each end of the
 * delivery.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.ui.maps.isValidPosition
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeInputModel
import xyz.be.model.DeliveryRequest

class InputModelPairCollector<T>(
    private val collector: FlowCollector<Pair<PadHomeInputModel, PadHomeInputModel>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only a list of exactly two requests yields pickup and drop-off inputs.
        collector.emit(
            (value as List<DeliveryRequest>).let {
                // For example, a list of one or three requests skips this branch and yields two
                // Empty models.
                if (it.size == 2) {
                    Pair(
                        if (
                            it[0].hasAddress
                            && it[0].latlng().isValidPosition()
                        ) {
                            PadHomeInputModel.Success(it[0])
                        } else {
                            PadHomeInputModel.Empty
                        },
                        if (
                            it[1].hasAddress
                            && it[1].latlng().isValidPosition()
                        ) {
                            PadHomeInputModel.Success(it[1])
                        } else {
                            PadHomeInputModel.Empty
                        }
                    )
                } else {
                    Pair(
                        PadHomeInputModel.Empty,
                        PadHomeInputModel.Empty
                    )
                }
            }
        )
    }
}
