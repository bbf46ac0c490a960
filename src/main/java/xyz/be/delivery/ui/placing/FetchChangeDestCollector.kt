/*
 * Builds a change-destination request from the current order and a chosen suggested location, then
 * streams the fetch result into the caller's collector. The order ids are read once from
 * orderDetailState when invoke runs. That value is a snapshot, so later state changes do not alter
 * a request already built.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import xyz.be.delivery.ui.addrecipient.picklocation.SuggestLocationDisplay
import xyz.be.delivery.ui.placing.model.FetchChangeDest
import xyz.be.delivery.ui.placing.model.OrderDetail
import xyz.be.model.changedest.RequestChangeDestParam

class FetchChangeDestCollector(
    private val driverInfoModel: DriverInfoModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        suggestLocationDisplay: SuggestLocationDisplay
    ) {

        // Ids of the current order; a missing order yields the string "null" for each id
        val param = driverInfoModel.orderDetailState.value.takeIf{
            it is OrderDetail.Data
        }?.let{ (it as OrderDetail.Data).data}.let {
            // The first argument is always null here. Only the three ids come from the order.
            RequestChangeDestParam(
                null,
                driverId = "${it?.vehicleInfo?.driverId}",
                orderId = "${it?.orderId}",
                engagementId = "${it?.engagementId}"
            )
        }

        val dest = FetchChangeDest(suggestLocationDisplay, param)

        // flowOn(Dispatchers.IO) affects only the fetch upstream of it. map, onStart and catch run
        // in the collector's context. onStart emits before the fetch starts. catch handles
        // failures from the fetch, the map step and onStart, but not exceptions thrown by the
        // downstream collector.
        collector.emitAll(
            ChangeDestStateMapFlow(driverInfoModel
                .compositeFetchChangeDestUseCase
                .invoke(dest)
                .flowOn(Dispatchers.IO), driverInfoModel)
                .onStart { emitLoadingChangeDest() }
                .catch { handleChangeDestError(it) }
        )
    }
}
