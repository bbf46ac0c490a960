/*
 * Returns a handler that scrolls to the item's id with 0 and ignores its Int argument.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

private fun MainContentViewStopSelected(
    model: AddStopInfoModel
): (DeliveryRequest, Int, Boolean) -> Unit {
    return { item, i, flag ->
        model.scrollTo(item.id, 0, flag)
    }
}
