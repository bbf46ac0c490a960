/*
 * Returns a handler that forwards special-service details to the model, with flag deciding whether
 * focus is cleared first.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.focus.FocusManager
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.model.DeliveryRequest

private fun AddStopInfoScreenSubmitDetails(
    model: AddStopInfoModel,
    focusManager: FocusManager,
    flag: Boolean
): (DeliveryRequest, SpecialServiceUIStatus, Boolean) -> Unit {
    return { d1, d2, b ->
        if (flag) focusManager.clearFocus()
        // The fourth argument follows the same flag: 300L when focus was just cleared, otherwise
        // 0L.
        model.onAddSpecialServiceInfo(
            d1,
            d2,
            b,
            if (flag) 300L else 0L
        )
    }
}
