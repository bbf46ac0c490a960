/*
 * Copies updates from the booking, gift card and sharing models into AddStopInfoModel for as long
 * as the lifecycle owner is at least CREATED. One method starts four collectors side by side in
 * the owner's lifecycleScope. Each collector acts only on the state or event type it cares about
 * and ignores the rest. The collectors share no state and need no order among themselves.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopTracking
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodAttributeState
import xyz.be.delivery.ui.main.revamp.addstopinfo.PaymentMethodState
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent

class AddStopCreatedLifecycleAwareCollector(
  private val lifecycleOwner: LifecycleOwner,
  private val addStopInfoModel: AddStopInfoModel,
  private val padBookingModel: PadBookingModel,
  private val giftCardModel: GiftCardModel,
  private val bookingSharing: BookingSharing,
  private val eventTracking: AddStopTracking,
) {
  /**
   * Collects the booking, gift card and sharing flows into the add-stop model
   * while the lifecycle is at least CREATED.
   */
  fun collectLifecycleAwareFlows() {
    // Each call starts a new set of collectors, so calling this twice makes every update reach the
    // model twice.
    lifecycleOwner.lifecycleScope.launch {
      // This suspends until the owner is destroyed and cancels the collectors then, so they run
      // from creation until destruction.
      lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
          // collect suspends until its flow ends, so each collector needs its own child coroutine
          // or the later ones would never start.
          launch {
            padBookingModel.stopsState.collect {
              // Loading or error states are skipped, so the model keeps its last payment method.
              if (it is PaymentMethodState.Data) {
                addStopInfoModel.setPaymentMethod(it.data)
              }
            }
          }

          launch {
            padBookingModel.eventsFlow.collect {
              if (it is GoodAttributeState.Ready) {
                addStopInfoModel.setContactSuggestions(it.data.list)
                addStopInfoModel.setBulkyCount(it.data.fee)
              }
            }
          }

          launch {
            giftCardModel.events.collect { event ->
              if (event is GiftInfoEvent.GiftSubmit) {
                addStopInfoModel.upsertGiftInfo(event)
              }
            }
          }

          launch {
            // A COD share saves the value first and then logs the save click.
            bookingSharing.sharedStates.collect { it ->
              if (it is BookingSharingState.ShareCod) {
                addStopInfoModel.updateCod(it.cod)
                eventTracking.trackSaveCodClick()
              } else if (it is BookingSharingState.ShareFloor) {
                // Floor shares update the floor or the description depending on the response code,
                // and any other code is dropped.
                when (it.code) {
                  FloorResponseCode.FLOOR -> addStopInfoModel.updateFloor(it.data)
                  FloorResponseCode.DES -> addStopInfoModel.updateDescription(it.data)
                  else -> {}
                }
              }
            }
          }
      }
    }
  }
}
