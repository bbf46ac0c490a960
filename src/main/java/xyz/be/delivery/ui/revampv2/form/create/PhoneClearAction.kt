/*
 * Clear handler for the phone field: it sets the shared integer state to 0 first, then reports an
 * empty string as the bound request's new phone text.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.runtime.MutableState
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.model.DeliveryRequest

class PhoneClearAction(
    private val state: MutableState<Int>,
    private val action: (DeliveryRequest, InputType, String) -> Unit,
    private val request: DeliveryRequest
) : () -> Unit {
    override fun invoke() {
        state.value = 0
        action.invoke(request, InputType.PHONE, "")
    }
}
