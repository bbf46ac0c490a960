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
        padBookingModelOf(fragment).getPaymentMethodStates().collect { state ->
            when (state) {
                is PaymentMethodState.Data -> {
                    addStopInfoModelOf(fragment).setPaymentMethod(state.data)
                }
                PaymentMethodState.Empty -> {}
            }
        }
    }
    launch {
        padBookingModelOf(fragment).getGoodAttributeStates().collect { state ->
            when (state) {
                is GoodAttributeState.Ready -> {
                    // Only a Ready state carries data, and contact suggestions and bulky count are
                    // both set from that same snapshot.
                    model.setContactSuggestions(state.data.contactSuggestions)
                    model.setBulkyCount(state.data.bulkyCount)
                }
                else -> {}
            }
        }
    }
    launch {
        // Only GiftSubmit events are forwarded, and the whole event goes to the model to insert or
        // update its gift info.
        giftCardModelOf(fragment).getGiftInfoEvents().collect { event ->
            when (event) {
                is GiftInfoEvent.GiftSubmit -> {
                    addStopInfoModelOf(fragment).upsertGiftInfo(event)
                }
                else -> {}
            }
        }
    }
    // Unlike the other collectors, this one runs on the dispatcher returned by Dispatchers.b(),
    // not on the scope's default.
    launch(Dispatchers.b()) {
        bookingSharingOf(fragment).getSharingStates().collect { state ->
            when (state) {
                is BookingSharingState.ShareCod -> {
                    // The COD value is applied to the model before the shared-COD tracking event
                    // is sent.
                    addStopInfoModelOf(fragment).updateCod(state.cod)
                    addStopTrackingOf(fragment).trackCodShared()
                }
                is BookingSharingState.ShareFloor -> {
                    // The response code tells which field the shared value belongs to.
                    when (state.code) {
                        FloorResponseCode.FLOOR -> addStopInfoModelOf(fragment).updateFloor(state.value)
                        FloorResponseCode.DES -> addStopInfoModelOf(fragment).updateDescription(state.value)
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }
}
