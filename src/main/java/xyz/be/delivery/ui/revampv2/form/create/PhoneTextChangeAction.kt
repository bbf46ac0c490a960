/*
 * Adapts a text-change callback for the phone field: each new string is passed on together with
 * the bound request and InputType.PHONE.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.model.DeliveryRequest

class PhoneTextChangeAction(
    private val action: (DeliveryRequest, InputType, String) -> Unit,
    private val request: DeliveryRequest
): (String) -> Unit {
    override fun invoke(text: String) {
        action.invoke(request, InputType.PHONE, text)
    }
}
