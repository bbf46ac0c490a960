/*
 * Handles a trailing-icon click on a stop row according to its input type, then emits the request
 * and type as a UI event.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.sync.withLock
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.removeReceiver
import xyz.be.model.DeliveryRequest

internal suspend fun trailingClickEffect(type: InputType, model: EditFAVViewModel, request: DeliveryRequest) {
    when (type) {
        // Selected-position clicks do nothing and emit no event.
        InputType.SELECTED_POSITION -> Unit
        InputType.ADDRESS -> model.openMap()
        InputType.DELETE_RECIPIENT -> {
            // The removal runs under saveMutex, so it cannot interleave with other code holding
            // that lock.
            model.mutex.withLock {
                model._receiverState.removeReceiver(request)
            }
            model.inputEvent.emit(Pair(request, type))
        }
        InputType.MINE -> {
            // Receiver details are loaded before the event is emitted.
            model.itMine(request)
            model.inputEvent.emit(Pair(request, type))
        }
        else -> {
            model.selectedRequest = request
            model.inputEvent.emit(Pair(request, type))
        }
    }
}
