/*
 * Returns a handler that forwards an item and its input type to model.onTrailingClick with a fixed
 * 0.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

private fun MainContentViewItemType(
    model: AddStopInfoModel
): (DeliveryRequest, InputType) -> Unit {
    return { item, type ->
        model.onTrailingClick(item, type, 0)
    }
}
