/*
 * Maps each destination change status from upstream into a screen state and passes it to the
 * wrapped collector. An error status keeps its message and title. A success reads the model's
 * current order detail to look up the payment method for the confirmation data.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.util.toDoubleOrZero
import xyz.be.delivery.ui.changedest.ChangeDestResultConfirmData
import xyz.be.delivery.ui.placing.model.ChangeDestState
import xyz.be.delivery.ui.placing.model.OrderDetail
import xyz.be.delivery.ui.revampv2.home.ChangeDestStatus

class ChangeDestStateMapCollector<T : Any>(
    private val collector: FlowCollector<ChangeDestState>,
    private val model: DriverInfoModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Upstream values are expected to be statuses; anything else fails this cast.
        val status = value as ChangeDestStatus
        val mapped = when (status) {
            is ChangeDestStatus.Error -> ChangeDestState.Error(message = status.errorMsg, title = "")
            is ChangeDestStatus.Success -> {
                // The order detail is read once, at the moment each status arrives, so later
                // changes to it do not affect a value already mapped.
                val currentDetail = model.orderDetailState.value as OrderDetail
                val paymentMode = when (currentDetail) {
                    is OrderDetail.Data -> currentDetail.data.paymentMode
                    OrderDetail.Loading -> null
                }
                val cardId = when (currentDetail) {
                    is OrderDetail.Data -> currentDetail.data.cardId
                    OrderDetail.Loading -> null
                }
                val businessId = when (currentDetail) {
                    is OrderDetail.Data -> currentDetail.data.businessId
                    OrderDetail.Loading -> null
                }
                // A loading order or a missing payment mode leaves paymentInfo null, which gives
                // the blank error below. No payment info means no success is emitted.
                val paymentInfo = paymentMode?.let {
                    model.paymentMethodUseCase.buildPadPaymentInfo(it.toInt(), cardId, businessId)
                }
                if (paymentInfo != null) {
                    ChangeDestState.Success(
                        data = ChangeDestResultConfirmData(
                            title = "",
                            message = "",
                            addressName = status.data.changedDropOffName.orEmpty(),
                            address = status.data.changedDropOffAddress.orEmpty(),
                            paymentIcon = paymentInfo.iconUrl,
                            paymentIconRes = paymentInfo.iconRes,
                            paymentName = paymentInfo.name,
                            moneyCount = status.data.changedDropOffCost.toDoubleOrZero()
                        )
                    )
                } else {
                    ChangeDestState.Error(message = "", title = "")
                }
            }
        }
        // Exactly one mapped state goes out for each upstream status.
        collector.emit(mapped)
    }
}
