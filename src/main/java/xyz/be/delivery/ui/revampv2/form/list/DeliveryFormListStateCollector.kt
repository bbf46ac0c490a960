/*
 * Suspends while collecting the form list model's template and process state pairs, passing each
 * pair to a DeliveryFormListStateEmitter.
 */
package xyz.be.delivery.ui.revampv2.form.list

class DeliveryFormListStateCollector(private val deliveryFormList: DeliveryFormList) {
    suspend fun collectStates() {
        deliveryFormList.formListModel.stateFlow().collect(DeliveryFormListStateEmitter(deliveryFormList))
    }
}
