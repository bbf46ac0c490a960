/*
 * Launches four independent collectors in the receiver scope. They copy payment, good-attribute,
 * gift-card and sharing updates into the add-stop model. Each one runs until its flow completes or
 * the scope is cancelled. Calling this twice on a live scope would apply every update twice.
 * States and events that no branch matches are ignored.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent

internal fun CoroutineScope.observeAddStopInfoFlows(
    fragment: AddStopInfoFragment,
    model: AddStopInfoModel,
) {
    // A Data state replaces the payment method, and an Empty state leaves the current method
    // unchanged.
    launch {
        fragment.padBookingModel.getPaymentMethodStates().collect { state ->
            when (state) {
                is PaymentMethodState.Data -> {
                    fragment.addStopInfoModel.setPaymentMethod(state.data)
                }
                PaymentMethodState.Empty -> {}
            }
        }
    }
    launch {
        fragment.padBookingModel.getGoodAttributeStates().collect { state ->
            when (state) {
                is GoodAttributeState.Ready -> {
                    // Only a Ready state carries data, and contact suggestions and bulky count are
                    // both set from that same snapshot.
                    model.setContactSuggestions(state.data.list)
                    model.setBulkyCount(state.data.fee)
                }
                else -> {}
            }
        }
    }
    launch {
        // Only GiftSubmit events are forwarded, and the whole event goes to the model to insert or
        // update its gift info.
        fragment.giftCardModel.events.collect { event ->
            when (event) {
                is GiftInfoEvent.GiftSubmit -> {
                    fragment.addStopInfoModel.upsertGiftInfo(event)
                }
                else -> {}
            }
        }
    }
    // Unlike the other collectors, this one runs on the dispatcher returned by Dispatchers.IO,
    // not on the scope's default.
    launch(Dispatchers.IO) {
        fragment.bookingSharing.sharedStates.collect { state ->
            when (state) {
                is BookingSharingState.ShareCod -> {
                    // The COD value is applied to the model before the shared-COD tracking event
                    // is sent.
                    fragment.addStopInfoModel.updateCod(state.cod)
                    fragment.addStopTracking.trackSaveCodClick()
                }
                is BookingSharingState.ShareFloor -> {
                    // The response code tells which field the shared value belongs to.
                    when (state.code) {
                        FloorResponseCode.FLOOR -> fragment.addStopInfoModel.updateFloor(state.data)
                        FloorResponseCode.DES -> fragment.addStopInfoModel.updateDescription(state.data)
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }
}
