/*
 * Clear handler for the name field: it sets the shared integer state to 0 first, then reports an
 * empty string as the bound request's new name.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.runtime.MutableState
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.model.DeliveryRequest

class NameClearAction(
    private val state: MutableState<Int>,
    private val action: (DeliveryRequest, InputType, String) -> Unit,
    private val request: DeliveryRequest
) : () -> Unit {
    override fun invoke() {
        state.value = 0
        action.invoke(request, InputType.NAME, "")
    }
}
