/*
 * Handles a tap on a stop field's trailing action, chosen by input type. Most types select the
 * request and notify senderEvents. ADDRESS instead stores the stop and emits a scroll event paired
 * with a new empty request. DELETE_RECIPIENT removes the receiver before notifying, and
 * SELECTED_POSITION does nothing.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.sync.withLock
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.removeReceiver
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.model.DeliveryRequest

suspend fun EditDeliFormViewModel.onTrailingClick(type: InputType, request: DeliveryRequest) {
    when (type) {
        InputType.MINE -> {
            loadMineOf(request)
            senderEvents.emit(Pair(request, type))
        }
        InputType.SELECTED_POSITION -> Unit
        InputType.ADDRESS -> {
            val empty = createEmptyRequest(true)
            selectedRequest = request
            padBookingRepository.storeStopData(request,1,1, pickLat = 0.0, pickLng = 0.0)
            scrollEvents.emit(Triple(request, type, empty))
        }
        InputType.DELETE_RECIPIENT -> {
            // The mutex keeps this removal from overlapping other locked edits of receiverState,
            // and the event is sent only after the lock is released.
            mutex.withLock {
                receiverState.removeReceiver(request)
            }
            senderEvents.emit(Pair(request, type))
        }

        else -> {
            selectedRequest = request
            senderEvents.emit(Pair(request, type))
        }
    }
}
