/*
 * Returns a handler that ignores the item and the type and passes only the flag to model.onFocus.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

private fun MainContentViewItemFlag(
    model: AddStopInfoModel
): (DeliveryRequest, InputType, Boolean) -> Unit {
    return { _, _, flag ->
        model.onFocus(flag)
    }
}
