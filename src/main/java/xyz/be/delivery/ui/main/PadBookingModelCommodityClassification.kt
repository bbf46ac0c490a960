/*
 * Picks the selected service's entry from a goods-attribute list state and wraps it as Ready.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodAttributeState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ListGoodAttributeState

internal fun commodityClassification(
    selectedService: PadServiceType,
    state: ListGoodAttributeState
): GoodAttributeState {
    val item = when(state) {
        ListGoodAttributeState.Waiting -> null
        is ListGoodAttributeState.Ready -> state.data[selectedService]
    }

    // Waiting comes back both while the list is still Waiting and when a Ready map has no entry
    // for this service.
    return if (item != null)
        GoodAttributeState.Ready(item)
    else
        GoodAttributeState.Waiting
}
