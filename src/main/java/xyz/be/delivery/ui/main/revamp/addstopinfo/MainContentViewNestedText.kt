/*
 * Returns a text handler that passes index + 1 to model.onChange; for example, index 2 sends 3.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

private fun MainContentViewNestedText(
    model: AddStopInfoModel,
    index: Int
): (DeliveryRequest, InputType, String) -> Unit {
    return { t, type, s ->
        model.onChange(
            t,
            type,
            s,
            index + 1
        )
    }
}
