/*
 * Turns a trailing-icon click on one stop's input into model updates and events, branching on the
 * input type. Address and floor edits are refused for round trips. An address click also stores
 * the stop's context in the booking repository and emits a dialog event with the current sender,
 * while most other types mark the request current and emit on refreshEvents.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.sync.withLock
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackSelectFavoriteContact
import xyz.be.model.DeliveryRequest

/**
 * Handles trailing icon clicks for different input types in [AddStopInfoModel]'s onTrailingClick method.
 *
 * @param type The type of trailing input clicked.
 * @param model The [AddStopInfoModel] whose state is updated.
 * @param request The associated [DeliveryRequest].
 * @param stopIndex The index of the stop the request belongs to.
 */
internal class OnTrailingClickAction(
    private val type: InputType,
    private val model: AddStopInfoModel,
    private val request: DeliveryRequest,
    private val stopIndex: Int,
) {
    suspend operator fun invoke() {
        when(type) {
            InputType.ADDRESS -> {
                // Only an explicit true blocks the edit; a null isRoundTrip is handled as a normal
                // stop.
                if(request.isRoundTrip == true) {
                    // Can not change address if request is roundTrip
                    model.detailEvents.emit(BookingDetailEvent.CanNotChangeAddress)
                    return
                }
                // Without a current sender the click is dropped before anything is stored or
                // emitted.
                val sender = model.senderState.currentSender() ?: return
                model.setCurrentRequest(request)
                val senderUi = model.senderStateUi.value
                // If the sender UI state is not Data, both coordinates fall back to 0.0, just as
                // the receiver count below falls back to 0.
                val sLat = if (senderUi is SenderState.Data) senderUi.sender.latitude else 0.0
                val sLng = if (senderUi is SenderState.Data) senderUi.sender.longitude else 0.0
                val receiverUi = model.receiverStateUi.value
                val count = if (receiverUi is ReceiverState.Data) receiverUi.data.size else 0
                model.padBookingRepository.storeStopData(request, stopIndex, count, sLat, sLng)
                model.dialogEvents.emit(Triple(first = request, second = type, third = sender))
            }
            InputType.ADD_FAV, InputType.MINE -> {
                if(type == InputType.ADD_FAV) {
                    // Favouriting updates the receiver in place and emits no refresh event.
                    model.receiverState.replaceReceiverById(request) { it.copy(isCheckFavorite = true) }
                    trackSelectFavoriteContact()
                } else {
                    // The refresh starts from the request, and the event carries it too.
                    model.startRefreshRequest(request)
                    model.refreshEvents.emit(Pair(first = request, second = type))
                }
            }
            InputType.SELECTED_POSITION -> {
                if(request.isSender) {
                    model.senderState.toggleSenderSelected()
                } else {
                    model.receiverState.toggleReceiverSelected(request.id)
                }
            }
            InputType.DELETE_RECIPIENT -> {
                // The emit below runs after the lock is released, so refreshEvents collectors
                // never run while updateMutex is held.
                model.updateMutex.withLock {
                    model.receiverState.removeReceiver(request)
                }
                model.refreshEvents.emit(Pair(first = request, second = type))
            }
            InputType.FLOOR -> {
                if(request.isRoundTrip == true) {
                    // Can not change address if request is roundTrip
                    model.detailEvents.emit(BookingDetailEvent.CanNotChangeAddress)
                    return
                }
                model.setCurrentRequest(request)
                model.refreshEvents.emit(Pair(first = request, second = type))
            }
            else -> {
                model.setCurrentRequest(request)
                model.refreshEvents.emit(Pair(first = request, second = type))
            }
        }
    }
}
