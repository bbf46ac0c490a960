/*
 * Gathers the receiver stops for submission. It attaches each stop's selected good types and turns
 * null SMS and bulky flags into false.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

public suspend fun collectSubmitReady(
    deliveryRequest: DeliveryRequest,
    receiverState: ReceiverState,
    goodTypesState: GoodTypesState
): SubmitState.Ready {
    val stops = mutableListOf<DeliveryRequest>()
    when (goodTypesState) {
        is GoodTypesState.Data -> {
            if (receiverState is ReceiverState.Data) {
                receiverState.data.forEach { item ->
                    val types = goodTypesState.data[item.id] ?: arrayListOf()
                    val useSmsService = item.useSmsService == true
                    val isBulky = item.isBulkyPackage == true
                    stops += item.copy(
                        commodityClassification = types,
                        useSmsService = useSmsService,
                        isBulkyPackage = isBulky,
                    )
                }
            }
        }
        // With no good types loaded, the stop list stays empty, so Ready carries only the request.
        GoodTypesState.Empty -> Unit
    }
    return SubmitState.Ready(deliveryRequest, stops)
}
