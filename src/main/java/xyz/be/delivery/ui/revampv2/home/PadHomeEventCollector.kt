/*
 * Turns each one-shot home event from the view model into a UI action: a screen navigation, an
 * activity or Flutter route, a banner request, or a tracking call. The collector holds only the
 * screen and reaches the view models, tracker and navigation through it. Events are handled one at
 * a time in emission order, each after a short pause.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import unnamed.navigateSafelyWithDirections
import xyz.be.core.util.intOrZero
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.ui.revampv2.home.ui.event.DisplayUtils
import xyz.be.delivery.ui.revampv2.home.ui.event.MarkInitIntrip
import xyz.be.delivery.ui.revampv2.home.ui.event.NotReady
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenActivity
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenDeepLink
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenDeliForm
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenDeliFormSender
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenInTrip
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenRecentDetail
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSearchDropOff
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubCreate
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubCreateIntro
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubMainBoard
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenShopClub
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent
import xyz.be.delivery.ui.revampv2.home.ui.event.ParallelEvent
import xyz.be.delivery.ui.revampv2.home.ui.event.RequestBanner
import xyz.be.delivery.ui.revampv2.home.ui.event.Retry
import xyz.be.delivery.ui.revampv2.home.ui.event.ServiceSelected
import xyz.be.delivery.ui.revampv2.home.ui.event.ShowClubComponentView
import xyz.be.delivery.ui.revampv2.home.ui.event.SuggestDropOffEvent
import xyz.be.delivery.ui.revampv2.home.ui.event.SwapInput
import xyz.be.delivery.ui.revampv2.home.ui.event.TrackingSelectService
import xyz.be.delivery.ui.revampv2.home.ui.event.ValidFormError
import xyz.be.delivery.widget.IDeliveryCallback

/**
 * Created for each collection by collectPadHomeEvents. It keeps no state of its own, so one instance
 * can handle any number of events.
 */
internal class PadHomeEventCollector(private val screen: PadHomeV2Screen) : FlowCollector<PadHomeEvent> {

    override suspend fun emit(value: PadHomeEvent) {
        // Waits 100 ms before acting. Because collection is sequential, the next event is not
        // processed until this one finishes, so events in a burst are spaced by at least this
        // delay.
        delay(100L)
        when (value) {
            is ParallelEvent -> {
                // A count of two or more hands the payload to the event's own execute; otherwise
                // only the order id is used. For example, orderInfo ("42", 3) runs execute, while
                // ("42", 1) opens the order screen for "42".
                if (value.orderInfo.second >= 2) {
                    value.showManageOrderSheet(screen, value.orderList)
                } else {
                    val orderId = value.orderInfo.first
                    // No screen opens unless intOrZero yields a positive number.
                    if (orderId.intOrZero() > 0) {
                        screen.startActivity(PlaceOrderActivity.newIntent(screen.requireContext(), orderId))
                    }
                }
                // Tracked after either branch, including when no screen was opened.
                screen.homeTracking.trackParallelSelect()
            }
            is OpenInTrip -> {
                screen.startActivity(PlaceOrderActivity.newIntent(screen.requireContext(), value.id))
            }
            // Opens the Flutter history list limited to the pad service.
            OpenActivity -> {
                FlutterContainerActivity.open(
                    "history_list",
                    screen.requireActivity(),
                    hashMapOf("enable_service" to mutableListOf("pad"))
                )
            }
            is RequestBanner -> screen.bannerViewModel.fetchBanners(value.hasBanner)
            SwapInput -> screen.homeTracking.trackSwapInfoClick()
            Retry -> screen.homeTracking.trackSelectRetry()
            is ServiceSelected -> screen.homeTracking.trackServiceSelected(value)
            is SuggestDropOffEvent -> screen.homeTracking.trackSuggestDropOffSelect(value)
            is OpenDeliForm -> {
                // Tracking is skipped for an empty form id, but navigation to the form list always
                // happens.
                if (value.formId.isNotEmpty()) {
                    screen.homeTracking.trackDeliveryFormSelect(value.formId)
                }
                val directions = PadHomeV2ScreenDirections.toDeliFormList()
                screen.navigate(directions)
            }
            is OpenDeliFormSender -> {
                // Missing sender fields become empty strings, so the direction setters always
                // receive non-null values.
                val directions = PadHomeV2ScreenDirections.toDeliFormDetail()
                    .setDeliFormAfsk(value.afsk)
                    .setDeliFormSenderTitle(value.senderTitle ?: "")
                    .setDeliFormSenderDesc(value.senderDesc ?: "")
                    .setDeliFormSenderImage(value.senderImage ?: "")
                screen.navigateSafelyWithDirections(directions)
            }
            is ValidFormError -> {
                // Reuses the form detail destination but fills only the error fields; the sender
                // fields are not set here.
                val directions = PadHomeV2ScreenDirections.toDeliFormDetail()
                    .setMsgError(value.errorMessage)
                    .setTitleError(value.errorTitle)
                    .setImgError(value.imgError)
                screen.navigateSafelyWithDirections(directions)
            }
            DisplayUtils -> screen.homeTracking.trackDeliveryFormView()
            ShowClubComponentView -> screen.homeTracking.trackSellerClubView()
            is TrackingSelectService -> screen.homeTracking.trackTypedSelect(value.serviceType.orEmpty(), value.position)
            is OpenDeepLink -> {
                // If the application does not implement IDeliveryCallback, the deep link is
                // dropped without error.
                val callback = screen.requireActivity().application as? IDeliveryCallback
                callback?.openDeepLink(screen.requireActivity(), value.deepLink)
            }
            OpenSearchDropOff -> {
                // Opens the main delivery fragment, titled from resources, with drop-off search
                // enabled.
                val directions = PadHomeV2ScreenDirections
                    .toMainFragment(screen.getString(R.string.title_pad_delivery))
                    .setOpenSearchSuggestion(true)
                screen.navigate(directions)
            }
            OpenSellerClubCreate -> {
                screen.navigate(PadHomeV2ScreenDirections.toSellerClubCreate())
            }
            OpenSellerClubCreateIntro -> {
                screen.navigateSafelyWithDirections(PadHomeV2ScreenDirections.toIntroFragment())
            }
            OpenSellerClubMainBoard -> {
                screen.navigate(PadHomeV2ScreenDirections.toShopClub())
            }
            // These events need no action here.
            OpenShopClub, MarkInitIntrip, NotReady -> Unit
            is OpenRecentDetail -> {
                // Tracking runs before the history details route opens. The route gets the order
                // id as a string and fixed service and source values.
                trackOrderDetailSelect()
                FlutterContainerActivity.open(
                    "history_details",
                    screen.requireActivity(),
                    hashMapOf(
                        "id" to value.order.orderId.toString(),
                        "service_type" to "pad",
                        "from_screen" to "home"
                    )
                )
            }
            else -> Unit
        }
    }
}
