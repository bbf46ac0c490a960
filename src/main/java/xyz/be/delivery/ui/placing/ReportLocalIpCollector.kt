/*
 * Sends the local IP report for an (int, string) pair through the repository on driverInfoModel
 * and forwards every emission into the caller's collector.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import xyz.be.core.api.asNetworkResult
import xyz.be.core.api.asResult
import xyz.be.customer.utils.Utils

/**
 * Reports the (int, string) pair together with the device value from [Utils] and
 * emits the wrapped result flow of the repository call.
 */
class ReportLocalIpCollector(
    private val driverInfoModel: DriverInfoModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        pair:Pair<Int,String>
    ) {
        // asNetworkResult wraps the repository flow first, then asResult wraps that. emitAll
        // suspends until the flow completes, so invoke returns only after the report flow ends.
        collector.emitAll(
            driverInfoModel.repository.reportLocalIp(
                pair.first,
                pair.second,
                Utils.getLocalIpAddress()
            )
                .asNetworkResult()
                .asResult()
        )
    }
}

/**
 * Maps each submitted (order id, engagement id) pair to the flow of its local IP report.
 */
internal fun dropOffSubmitMapper(model: DriverInfoModel): suspend (Pair<Int, String>) -> Flow<Any?> =
    { pair -> flow { ReportLocalIpCollector(model)(this, pair) } }
