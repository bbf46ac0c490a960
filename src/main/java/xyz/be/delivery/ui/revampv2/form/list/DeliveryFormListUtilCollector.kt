/*
 * Suspends while collecting the pad home util state flow, handing every emitted value to a
 * DeliveryFormListUtilEmitter.
 */
package xyz.be.delivery.ui.revampv2.form.list

class DeliveryFormListUtilCollector(private val deliveryFormList: DeliveryFormList) {
    suspend fun collectUtil() {
        deliveryFormList.padHomeViewModel.utilStateFlow.collect(
            DeliveryFormListUtilEmitter(
                deliveryFormList
            )
        )
    }
}
