/*
 * Carries one Step 1 field change, so it can be applied later to whichever request is current.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.applyInput
import xyz.be.model.DeliveryRequest

// Applies a Step 1 input change to a DeliveryRequest for EditDeliFormViewModel.onChangeStep1
internal class OnChangeStep1Transform(val type: InputType, val input: String, val manual: Boolean) {
    /**
     * The result comes wholly from applyInput, with the stored type, input and manual flag.
     */
    operator fun invoke(request: DeliveryRequest): DeliveryRequest =
        applyInput(type, request, input, manual)
}
