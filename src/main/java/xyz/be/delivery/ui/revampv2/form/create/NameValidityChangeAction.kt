/*
 * Forwards validity changes of the name field to the callback, tagged with the bound request and
 * InputType.NAME, so the field passes only a boolean.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.model.DeliveryRequest

class NameValidityChangeAction(
    private val action: (DeliveryRequest, InputType, Boolean) -> Unit,
    private val request: DeliveryRequest
): (Boolean) -> Unit {
    override fun invoke(isValid: Boolean) {
        action.invoke(request, InputType.NAME, isValid)
    }
}
