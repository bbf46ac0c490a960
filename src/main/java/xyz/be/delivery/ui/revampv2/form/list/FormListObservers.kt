/*
 * Launches three sibling coroutines in the receiver scope, so the form, process and action-state
 * collections run concurrently and all stop when the scope is cancelled.
 */
package xyz.be.delivery.ui.revampv2.form.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.observeFormList(formList: DeliveryFormList) {
    launch {
        DeliveryFormListStateCollector(formList).collectStates()
    }

    launch {
        DeliveryFormListUtilCollector(formList).collectUtil()
    }

    launch {
        formList.deliveryFormListModel.actions.collect(FormListActionStateCollector(formList))
    }
}
