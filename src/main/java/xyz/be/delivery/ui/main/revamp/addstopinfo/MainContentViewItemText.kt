/*
 * Returns a text-change handler that calls model.onChange with a fixed 0, the same value the
 * sender row uses.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

private fun MainContentViewItemText(
    model: AddStopInfoModel
): (DeliveryRequest, InputType, String) -> Unit {
    return { item, type, text ->
        model.onChange(item, type, text, 0)
    }
}
