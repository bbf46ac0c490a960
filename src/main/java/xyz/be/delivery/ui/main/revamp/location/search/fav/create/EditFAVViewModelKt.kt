/*
 * Looks up a delivery request by id in the state's current snapshot without suspending.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.StateFlow
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.model.DeliveryRequest

fun StateFlow<ReceiverState>.requestById(
    id: String,
): DeliveryRequest? {
    val state = value
    // Any non-Data state, and a Data list with no matching id, both give null. With duplicate ids,
    // the first match wins.
    if (state !is ReceiverState.Data) {
        return null
    }
    for (request in state.data) {
        if (request.id == id) {
            return request
        }
    }
    return null
}
