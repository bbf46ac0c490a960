/*
 * Turns one-shot booking UI events from the model into fragment actions: dialogs, navigation, a
 * web view, snackbars, payment hand-off, deep links and analytics. observe uses collectLatest, so
 * a newer event cancels a handler that is still suspended; the branches here make plain calls, so
 * each normally finishes first. An invoice toast whose message is empty shows nothing. The
 * handlers call requireContext and requireActivity, which throw when the fragment is detached, so
 * events must only be collected while it is attached.
 */
package xyz.be.delivery.ui.main

import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.flow.collectLatest
import unnamed.navigateSafelyWithDirections
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.history.activity.DeliveryWebViewActivity
import xyz.be.delivery.ui.main.dialog.deliPlusMoreIntro
import xyz.be.delivery.ui.main.dialog.twoHourMoreIntro
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.model.DeliveryRequest
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.placing.model.toMessage
import xyz.be.delivery.util.FlutterBridge
import xyz.be.delivery.util.openDeepLink

internal class BookingEventObserver(
    private val model: PadBookingModel,
    private val fragment: MainFragment,
) {
    suspend fun observe() =
        model.sharedEvents.collectLatest { event ->
            when (event) {
                is BookingEvent.PopUpEvent -> {
                    fragment.twoHourMoreIntro(event.title, event.text)
                }

                is BookingEvent.PopUpEventV2 -> {
                    fragment.deliPlusMoreIntro(
                        event.title, event.text,
                        event.mainTitle, event.mainDescription
                    )
                }

                is BookingEvent.ServiceSelectedEvent -> {
                    // The type is set before onServiceTypeChanged is called with the same type,
                    // and analytics are sent only after both calls.
                    fragment.padBooking.setServiceType(event.model.type)
                    fragment.padBooking.onServiceTypeChanged(event.model.type)

                    fragment.tracking.trackSelectService(
                        event.model.type.id, event.model.name
                    )
                }

                is BookingEvent.UrlEvent -> {
                    // Passes the event's address to DeliveryWebViewActivity under the "url" extra
                    // key.
                    fragment.startActivity(
                        Intent(fragment.requireContext(), DeliveryWebViewActivity::class.java).apply {
                            putExtra("url", event.url)
                        }
                    )
                }

                BookingEvent.DeleteGiftSuccess -> {
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_delete_gift_success))
                }

                is BookingEvent.InvoiceToastState -> event.data
                    .toMessage(fragment.requireContext())
                    .takeIf { it.isNotEmpty() }
                    ?.let { fragment.requireActivity().showSnackBar(it) }

                is BookingEvent.OpenLocationEvent -> {
                    val isRecipient = event.isRecipient
                    // One search screen serves both ends. The session id is always the
                    // CHANGE_BOOKING token, and only the title changes: drop-off when isRecipient
                    // is true, otherwise pick-up.
                    val directions = MainFragmentDirections.toLocationSearchFragment()
                        .setSessionId(ScreenToken.CHANGE_BOOKING.value)
                        .setTitle(
                            if (isRecipient) fragment.getString(R.string.title_drop_off_location) else fragment.getString(
                                R.string.title_pick_up_location)
                        )
                    fragment.navigateSafelyWithDirections(directions)
                }

                is BookingEvent.OpenAddMoreInfoState -> {

                    val args = fragment.addMoreInfoArgs(event.position, event.dropOff, event.sender)

                    // Navigates to the add-recipient screen with this bundle through
                    // postResultDelayed, passing a delay of 0L.
                    fragment.postResultDelayed(
                        R.id.action_mainFragment_to_addRecipientReVampFragment, args, 0L
                    )

                    // Analytics are sent after the navigation request; every parameter except the
                    // component id is the literal "N/A".
                    fragment.tracking.trackEventWithParams(
                        IDeliveryTracking.EventName.SELECT, hashMapOf(
                            IDeliveryTracking.EventParam.COMPONENT_ID.value to "card_more_option",
                            IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
                            "source" to "N/A",
                            "item_id" to "N/A",
                            "index" to "N/A"
                        )
                    )
                }

                is BookingEvent.OpenOptimizeState -> {
                    // The optimise prompt's view is tracked before the bottom sheet opens. The
                    // user's choice comes back through OptimizeRouteCallback, which either
                    // requests an optimised route or opens the detail.
                    trackRouteOptimizeView(fragment.trackingView.name,
                        fragment.getString(R.string.text_optimize_route_title)
                    )
                    fragment.openOptimizeBottomSheet(
                        event.data,
                        OptimizeRouteCallback(fragment, model)
                    )
                }

                // Carries no data, so a fixed confirmation message is shown.
                BookingEvent.ShowOptimizeToast -> {
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_optimize_toast))
                }

                is BookingEvent.OpenPaymentListState -> {
                    // Hands the payment choice to the Flutter side through FlutterBridge, using
                    // the event's payment option and price.
                    FlutterBridge.sendBookingPayment(
                        fragment, event.paymentOption, event.price
                    )
                }

                BookingEvent.ShowSchedulePaymentDialog -> {
                    // Shows only a title and a message; EmptyAction makes the dialog's action
                    // callback do nothing further.
                    fragment.showNotAllowHPLSchedule(
                        fragment.getString(R.string.text_hpl_not_allow_schedule),
                        fragment.getString(R.string.text_hpl_not_allow_schedule_msg),
                        EmptyAction
                    )
                }
                is BookingEvent.OpenSpendCoinDeepLink -> {
                    // Opens the event's deep link with the hosting activity.
                    fragment.requireActivity().openDeepLink(event.deepLinkUrl)
                }
            }
        }
}

/** The arguments of the add-recipient screen for the stop at [position] of [dropOff], with every stop. */
internal fun MainFragment.addMoreInfoArgs(
    position: Int,
    dropOff: ArrayList<DeliveryRequest>,
    sender: DeliveryRequest?
): Bundle {
    // is_recipient is always true here. The event's position is sent together with
    // the whole dropOff list and the sender, so the target screen receives every
    // stop and not just the edited one.
    return Bundle().apply {
        putBoolean("is_recipient", true)
        putInt("ARG_RECIPIENT_POSITION", position)
        putParcelableArrayList(
            "ARG_RECIPIENT_OBJECT", dropOff
        )
        putParcelable("ARG_SENDER_OBJECT", sender)
        // The COD ceiling is read from padBooking.totalPrice at the moment the
        // event is handled, not carried by the event.
        putInt(
            "ARG_ORIGIN_COD_MAX", padBooking.totalPrice
        )
    }
}
