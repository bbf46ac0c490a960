/*
 * Opens the form list's terms from the first util entry whose serviceType is "delivery_form",
 * acting only on Success states.
 */
package xyz.be.delivery.ui.revampv2.form.list

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState

class DeliveryFormListUtilEmitter(private val deliveryFormList: DeliveryFormList) :
    FlowCollector<PadHomeUtilState> {
    override suspend fun emit(value: PadHomeUtilState) {
        if (value is PadHomeUtilState.Success) {
            val deliveryFormItem = value.util
                .filter { it.serviceType == "delivery_form" }
                .firstOrNull()
            // No call is made when no entry matches, so the terms open only for a delivery_form
            // entry.
            deliveryFormItem?.let {
                deliveryFormList.deliveryFormListModel.updateEmptyUI(it.tnc)
            }
        }
    }
}
