/*
 * Waits for the given delay, then turns one special service on or off for a delivery request: COD,
 * gift, bulky, SMS or door-to-door. Which way it goes depends on value and on whether the request
 * already has the service. The UI learns of changes through emitted detail events and per-service
 * result emitters. The stored receiver list is rewritten through replaceReceiverById. Gift is
 * handed to addGiftInfoFor, and Other does nothing.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.delay
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.SubmitKey

internal suspend fun AddStopInfoModel.addSpecialServiceInfoFor(
    durationMillis: Long,
    status: SpecialServiceUIStatus,
    value: Boolean,
    request: DeliveryRequest
) {
    // Suspends before anything else, so every event and receiver update below happens only after
    // durationMillis; if the coroutine is cancelled during the wait, none of them run.
    delay(durationMillis)
    when (status) {
        is SpecialServiceUIStatus.Cod -> {
            // Removal needs both value and a positive amount; for example, value true with cod 0
            // falls into the add branch and opens the input instead.
            if (value && request.cod > 0) {
                // REMOVE
                detailEvents.emit(BookingDetailEvent.DeleteCODSuccess)
                // Clears the COD text as user input, then emits the same empty text so the field
                // shows it.
                applyInputChangeFor(request, InputType.COD, "", true)
                emitTextChangeFor(request,
                    InputType.COD, ""
                )
            } else {
                // ADD
                setCurrentRequest(request)
                // While totals are still Pending, the input is shown at once with a CODTotal built
                // from zeros instead of waiting for data.
                val totalCod = when (val state = codState.value) {
                    is CODState.Data -> state.total
                    CODState.Pending -> CODTotal(0L, 0L, 0L)
                }
                detailEvents.emit(BookingDetailEvent.ShowInputCod(totalCod, request.cod))
            }
        }

        is SpecialServiceUIStatus.Gift -> addGiftInfoFor(value, request)
        SpecialServiceUIStatus.Other -> {
        }

        is SpecialServiceUIStatus.Bulky -> {
            // Removal needs value plus isBulkyPackage exactly true; a null flag counts as not
            // bulky and leads to the add path.
            val isBulkyActive = value && request.isBulkyPackage == true
            // The bulky option is found under the weight submit key in contactSuggestions; only
            // the add branch uses it.
            val goodType = contactSuggestions.value.find { goodType ->
                goodType.submit_key == SubmitKey.WEIGHT.key
            }
            val goodTypeItem = goodType?.values?.find { item ->
                item.key == "bulky"
            }
            if (isBulkyActive) {
                var selectedItem: GoodTypeItemSelected? = null
                // The current selection is read per request id from goodTypesState; Empty gives
                // null, so no selected item is found.
                val goodTypes = when (val s = goodTypesState().value) {
                    GoodTypesState.Empty -> null
                    is GoodTypesState.Data -> s.data.get(request.id)
                }
                val itemGoodTypeCurrent = goodTypes?.find {
                    it.submit_key == SubmitKey.WEIGHT.key
                }?.values?.find { it.key == "bulky" && it.selected }
                if (itemGoodTypeCurrent != null) {
                    selectedItem = GoodTypeItemSelected(
                        itemGoodTypeCurrent,
                        SubmitKey.WEIGHT
                    )
                }
                val isBulkyCurrent = selectedItem?.let {
                    it.isBulkyItem()
                } ?: false
                // Emits bulky off first; the selected item is passed on only when isBulkyItem
                // confirms it.
                emitBulkyResultFor(false)
                if (selectedItem != null && isBulkyCurrent) {
                    handleGoodTypeSelectionFor(request, selectedItem)
                }
                // The receiver's bulky flag is cleared even when no selected item was found.
                receiverState.replaceReceiverById(request) { it.copy(isBulkyPackage = false) }
            } else if (value) {
                // Add path: the toggle is reset first; nothing more happens when suggestions lack
                // a bulky option or the request is already bulky.
                resetBulkyToggleFor()
                goodTypeItem?.let { bulkyItem ->
                    if (request.isBulkyPackage != true) {
                        val selectedItem = GoodTypeItemSelected(
                            gtItem = bulkyItem,
                            submitKey = SubmitKey.WEIGHT
                        )
                        updateCurrentGoodTypeItemFor(request, selectedItem)
                        emitBulkyResultFor(true)
                        receiverState.replaceReceiverById(request) { it.copy(isBulkyPackage = true) }
                    }
                }
            }
        }

        is SpecialServiceUIStatus.SMS -> {
            // A false value does nothing; true flips the service: on means emit off and clear the
            // flag, off means addSmsFor.
            if (value) {
                if (request.useSmsService == true) {
                    emitSmsResultFor(false)
                    // REMOVE SMS
                    receiverState.replaceReceiverById(request) { it.copy(useSmsService = false) }
                } else {
                    // ADD SMS
                    addSmsFor(request)
                }
            }
        }

        is SpecialServiceUIStatus.DOOR2DOOR -> {
            // Same flip rule as SMS, applied to useDoorToDoorService.
            if (value) {
                if (request.useDoorToDoorService == true) {
                    // REMOVE DOOR 2 DOOR
                    emitDoor2DoorResultFor(false)
                    receiverState.replaceReceiverById(request) {
                        it.copy(useDoorToDoorService = false)
                    }
                } else {
                    // ADD DOOR 2 DOOR
                    addDoor2DoorFor(request)
                }
            }
        }
    }
}
