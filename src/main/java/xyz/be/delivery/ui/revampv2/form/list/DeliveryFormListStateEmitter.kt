/*
 * Turns each template and process state pair into two view-model flags. The menu is visible when
 * either state is Success with at least one item. Form creation is disabled once the template
 * count reaches limitCreateForm.
 */
package xyz.be.delivery.ui.revampv2.form.list

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState

class DeliveryFormListStateEmitter(private val deliveryFormList: DeliveryFormList) :
    FlowCollector<Pair<DeliFormTemplateState, DeliFormProcessState>> {
    override suspend fun emit(value: Pair<DeliFormTemplateState, DeliFormProcessState>) {
        val (templateState, processState) = value
        deliveryFormList.deliveryViewModel.setMenuVisible(
            (templateState is DeliFormTemplateState.Success && templateState.data.items.isNotEmpty()) ||
                    (processState is DeliFormProcessState.Success && processState.data.items.isNotEmpty())
        )
        // Example: with limitCreateForm 10, 10 templates disable creation and 9 do not; any
        // non-Success template state gives false.
        deliveryFormList.deliveryViewModel.setDisabled(
            templateState is DeliFormTemplateState.Success && templateState.data.items.size >= templateState.data.limitCreateForm
        )
    }
}
