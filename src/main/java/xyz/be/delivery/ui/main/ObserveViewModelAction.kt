/*
 * Connects a fragment to a booking model by launching one coroutine per model event stream inside
 * the given scope. Each collector runs concurrently and independently of the others. Booking-state
 * events either record an add-details selection or start the booking flow. Share events either
 * show a multi-stop refusal or open a plain-text share chooser.
 */
package xyz.be.delivery.ui.main

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.IDeliveryTracking.EventParam
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.mapping.getBookingActionText

internal class ObserveViewModelAction(
    private val fragment: MainFragment,
    private val model: PadBookingModel,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Only starts collectors and returns without waiting for them; each launch is a child of
     * scope, so every collector stops when that scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {

        scope.launch { collectShowOtpState(fragment) }

        scope.launch { collectPlusIntro(fragment) }

        scope.launch { collectPlusUpSale(fragment) }

        scope.launch { collectNoteInValid(model, fragment) }

        scope.launch { collectBookingEvents(model, fragment) }

        scope.launch { collectInsuranceLabel(model, fragment) }

        scope.launch { collectServiceDisplay(model, fragment) }

        scope.launch {
            // ADD_INFO clears the selected position and records the selection; every other state
            // starts the booking flow.
            model.submittedBookingStates.collect { bookingState ->
                if (bookingState == BookingState.ADD_INFO) {
                    fragment.updateSelectedPosition(null, true)
                    // The display name is read from the model's current booking state pair and
                    // scheduled time (deliveryIdLive) at event time, not from values captured when collection
                    // began.
                    fragment.tracking.trackEventWithParams(
                        IDeliveryTracking.EventName.SELECT, hashMapOf(
                            EventParam.COMPONENT_ID.value to "btn_add_delivery_details",
                            EventParam.DISPLAY_NAME.value to model.bookingStateLiveData.value?.first.getBookingActionText(
                                context = fragment.requireContext(),
                                bookingTime = model.deliveryIdLive.value
                            ),
                            EventParam.ITEM_ID.value to "N/A",
                            EventParam.INDEX.value to "N/A",
                            EventParam.SOURCE.value to "N/A"
                        )
                    )
                } else {
                    fragment.startBookingFlow()
                }
            }
        }

        scope.launch {
            model.shareInfoFlow.collect { shareInfo ->
                if (shareInfo.isMutiStop) {
                    fragment.showMessageFor(fragment.getString(R.string.text_muti_stop_not_allow_to_share))
                } else {
                    // The chooser gets a null title, and the shared text is built from the share
                    // info plus the current screen name.
                    fragment.startActivity(
                        Intent.createChooser(Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(
                                Intent.EXTRA_TEXT,
                                fragment.requireContext().buildShareText(
                                    shareInfo,
                                    fragment.trackingView.name
                                ).toString()
                            )
                            type = "text/plain"
                        }, null)
                    )
                }
                // Runs after either branch, so a refused multi-stop share is still tracked as a
                // share selection.
                fragment.tracking.trackEventWithParams(
                    IDeliveryTracking.EventName.SELECT,
                    hashMapOf(
                        EventParam.COMPONENT_ID.value to "share_pad_info",
                        EventParam.DISPLAY_NAME.value to "N/A"
                    )
                )
            }
        }

        scope.launch { collectFareState(model, fragment) }
    }

}

// The sections of initObserveViewModel, each one of the screen's observers.
private suspend fun collectShowOtpState(fragment: MainFragment) = observeShowOtpState(fragment)

private suspend fun collectPlusIntro(fragment: MainFragment) = fragment.observePlusIntro()

private suspend fun collectPlusUpSale(fragment: MainFragment) = fragment.observePlusUpSale()

private suspend fun collectNoteInValid(model: PadBookingModel, fragment: MainFragment) = model.observeNoteInValid(fragment)

private suspend fun collectBookingEvents(model: PadBookingModel, fragment: MainFragment) = BookingEventObserver(model, fragment).observe()

private suspend fun collectInsuranceLabel(model: PadBookingModel, fragment: MainFragment) = InsuranceLabelObserver(model, fragment).observe()

private suspend fun collectServiceDisplay(model: PadBookingModel, fragment: MainFragment) = ServiceDisplayObserver(model, fragment).observe()

private suspend fun collectFareState(model: PadBookingModel, fragment: MainFragment) = coroutineScope { FareStateObserver(model, fragment).observe(this) }
