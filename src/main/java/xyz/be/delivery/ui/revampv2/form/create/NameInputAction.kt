/*
 * Binds a delivery request to a two-argument callback, so a plain click handler can report that
 * request with InputType.NAME.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.model.DeliveryRequest

class NameInputAction(
    private val action: (DeliveryRequest, InputType) -> Unit,
    private val request: DeliveryRequest
) : () -> Unit {
    override fun invoke() {
        action.invoke(request, InputType.NAME)
    }
}
