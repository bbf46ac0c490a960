/*
 * Looks up a receiver request by id in the flow's current value without suspending. It returns
 * null for non-Data states or when no id matches.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.StateFlow
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.model.DeliveryRequest

fun StateFlow<ReceiverState>.findRequestInState(id: String): DeliveryRequest? {
    return when (val value=value) {
        is ReceiverState.Data -> value.data.find { it.id == id }
        else -> null
    }
}
