/*
 * Suspends while collecting the form list model's template and process state pairs, passing each
 * pair to a DeliveryFormListStateEmitter once both are loaded.
 */
package xyz.be.delivery.ui.revampv2.form.list

class DeliveryFormListStateCollector(private val deliveryFormList: DeliveryFormList) {
    suspend fun collectStates() {
        val emitter = DeliveryFormListStateEmitter(deliveryFormList)
        // The first value, before both lists have loaded, is null to null and is skipped.
        deliveryFormList.deliveryFormListModel.total.collect { (template, process) ->
            if (template != null && process != null) emitter.emit(template to process)
        }
    }
}
