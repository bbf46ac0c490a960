/*
 * Builds the recipients to submit by merging each receiver with its good types, which are looked
 * up by receiver id; the list is empty unless both states hold data.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodTypesState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.model.DeliveryRequest

fun collectRecipients(
    receiverState: ReceiverState,
    goodTypesState: GoodTypesState
): List<DeliveryRequest> {
    return when (goodTypesState) {
        is GoodTypesState.Data -> {
            if (receiverState is ReceiverState.Data) {
                receiverState.data.map {
                    // A receiver with no good-type entry gets an empty list, and a null
                    // isBulkyPackage or useSmsService counts as false.
                    val good = goodTypesState.data[it.id] ?: arrayListOf()
                    val isBulky = it.isBulkyPackage == true
                    it.copy(
                        commodityClassification = good,
                        useSmsService = it.useSmsService == true,
                        isBulkyPackage = isBulky
                    )
                }
            } else arrayListOf()
        }

        GoodTypesState.Empty -> arrayListOf()
    }
}
