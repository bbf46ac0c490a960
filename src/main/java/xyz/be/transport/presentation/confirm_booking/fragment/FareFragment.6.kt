/*
 * Drives the fare-confirmation screen of a ride booking: it reads and updates the booking and fare
 * view models, places markers on the map, shows dialogs for a request timeout and a suggested
 * schedule, and reports user actions to analytics. Booking state such as the ride request, region,
 * coupons and subscription lives in the booking view model, and this fragment's handlers change it
 * and then call resetFareState. Dialogs are built from one-time events that are read once, and
 * each shown dialog is followed by a view-tracking call. Promotion coupons and a subscription
 * exclude each other: applying one clears the other.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.TransportSelectPromotionInfo
import xyz.be.customer.Data
import xyz.be.customer.MoreOptionsActivity
import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.utils.Once
import xyz.be.utils.extype.BeLocation

class FareFragment : Fragment(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    private var dropOffMarker: Marker? = null

    /**
     * Starts at latitude 0.0 and longitude 0.0, so until it is reassigned the tracked
     * user_current_location reads "0.0,0.0".
     */
    private var currentLocation: BeLocation = BeLocation(0.0, 0.0, "")

    private fun showLoading(isLoading: Boolean) {
        getBinding().loadingView.isVisible = isLoading
    }

    private fun trackDriverResponse(
        isError: Boolean = false,
        errorCode: String = "",
        errorMessage: String = ""
    ) {
        // The request and region are read again on every call, so the event reflects the booking
        // state at the moment of the driver's response.
        val requestRideModel = getBookingViewModel().getRideRequest()
        val transportRegion = getBookingViewModel().getRegion()
        // With no region the type falls back to 0, so source becomes "p_RH_0"; a region with
        // vehicleType 3 gives "p_RH_3".
        val vehicleType = transportRegion?.vehicleType ?: 0
        // Coupon ids 12 and 34 become "12,34"; with no selected coupons this is an empty string.
        val couponIds = requestRideModel.listStackCouponSelected.map { it.id }.joinToString(",")
        // Only the entry source "qr_flow" maps to "qr_code"; every other value maps to "code".
        val inputSource = if (getFareViewModel().getEntrySource() == "qr_flow") {
            "qr_code"
        } else {
            "code"
        }
        // When getTracker returns null the safe call skips tracking, and no error is raised.
        BeAppTracking.getTracker(0)?.track(
            event = "response_confirm_driver",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_benow_confirm_driver",
                "source" to "p_RH_$vehicleType",
                "user_current_location" to "${currentLocation.latitude},${currentLocation.longitude}",
                "driver_id" to (requestRideModel.driver?.userId ?: ""),
                "promotion_id" to couponIds,
                "pickup_location" to (requestRideModel.pickUpAddress ?: ""),
                "stop_point_location" to (requestRideModel.stopPoints.getOrNull(0)?.address ?: ""),
                "dropoff_location" to (requestRideModel.dropOffAddress ?: ""),
                "original_price" to requestRideModel.originFare.toString(),
                "final_price" to requestRideModel.finalFare.toString(),
                "benow_trip_response" to !isError,
                "error_code" to errorCode,
                "error_message" to errorMessage,
                "benow_unique_id" to (requestRideModel.beNowUniqueId ?: ""),
                "input_source" to inputSource
            )
        )
    }

    private fun trackGotItClick() {
        BeAppTracking.getTracker(0)?.track(
            event = "select",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "got_it"
            )
        )
    }

    private fun handleRequestRideTimeOut() {
        // The early return means that when the event yields no content, no dialog is shown and no
        // view is tracked.
        val viewState = getBookingViewModel()
            .getRequestRideTimeOut()
            .getContentIfNotHandled() ?: return

        val beDialog = BeDialog.newInstance()
            .setUiState(
                DialogUiState(
                    type = DialogType.TITLE_ACTION,
                    title = viewState.title,
                    message = viewState.message,
                    primaryLabel = viewState.actionLabel
                )
            )
            .setOnPrimaryButtonClick {
                // The dialog is dismissed before the dismiss event is posted, and
                // dismissAllowingStateLoss lets this run even after the fragment's state has been
                // saved.
                it.dismissAllowingStateLoss()
                getFareViewModel().setTimeOutDismissEvent(Once(Unit))
                // onRideRequestTimeOutDismissed runs only when a region is set; the dismiss event
                // is posted either way.
                getBookingViewModel().getRegion()?.let {
                    onRideRequestTimeOutDismissed()
                }
            }
        beDialog.let(this::showDialog)
        // The view is tracked right after the dialog is handed to showDialog, once for each
        // handled timeout event.
        trackDriverBusyPopupView()
    }

    private fun initializeContent() {
        showPickUpMarker()
        updateDropOffMarker()
        // Bounds are fitted last, after both the pickup and drop-off marker calls.
        fitMapBounds()
    }

    private fun trackDeclinePaymentMethod() {
        BeAppTracking.getTracker(0)?.track(
            event = "component_view",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "decline_payment_method"
            )
        )
    }

    private fun applyPromotions(data: TransportSelectPromotionInfo) {
        // mapNotNull drops every promotion that toPromoCoupon turns into null, so the selected
        // list can be shorter than data.promotions or empty.
        val promoCoupons = data.promotions.mapNotNull { toPromoCoupon(it) }
        getBookingViewModel().setPromotionUpdated(true)
        getBookingViewModel().setSelectedCoupons(promoCoupons)
        val selectedSubscription = getBookingViewModel().getRideRequest().subscribedId

        // A non-empty coupon list clears both subscription ids, while an empty list keeps the
        // current subscription; applySubscription does the reverse by clearing the coupons.
        if (promoCoupons.isNotEmpty()) {
            getBookingViewModel().setSubscription(
                subscribeId = null,
                subscribeUserId = null
            )
        }
        // resetFareState runs only after the coupon and subscription changes are stored.
        resetFareState()
    }

    private fun isBeOneEnabled(): Boolean {
        return true
    }

    private fun trackBeOneToggle(isApplied: Boolean) {
        BeAppTracking.getTracker(0)?.track(
            event = "select",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "be_one_toggle",
                "source" to "spending_toggle",
                "display_name" to if (isApplied) "on_toggle" else "off_toggle"
            )
        )
    }

    private fun trackSuggestScheduleView() {
        val transportRegion = getBookingViewModel().getRegion()
        val vehicleType = transportRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            event = "component_view",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_suggest_schedule",
                "source" to "p_RH_$vehicleType"
            )
        )
    }

    private fun applySubscription(subscriptionId: Long?, couponId: Long?) {
        getBookingViewModel().setSubscription(
            subscribeId = subscriptionId,
            subscribeUserId = couponId
        )
        // The promotion-updated flag is set here as in applyPromotions, so both paths mark the
        // promotion state as changed before resetting the fare.
        getBookingViewModel().setPromotionUpdated(true)
        getBookingViewModel().setSelectedCoupons(emptyList())
        resetFareState()
    }

    private fun openMoreOptions() {
        // Without an attached activity nothing is launched, yet the options click is still tracked
        // below.
        activity?.let {
            val intent = MoreOptionsActivity.createInstance(
                it,
                getBookingViewModel().getRideRequest(),
                getBookingViewModel().getSelectedOptions(),
                false,
                getBookingViewModel().getRegion(),
                getBookingViewModel().getOptionExtras(),
                false
            )
            // The activity starts the screen with request code 9002, so the result is delivered to
            // the activity's onActivityResult rather than this fragment's.
            it.startActivityForResult(intent, 9002)
            // The transition is overridden right after the start call, so the new screen slides in
            // with bottom_in while the current one stays put.
            it.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
        }
        trackVehicleOptionsClick()
    }

    private fun trackBeOneToggleView(isEnable: Boolean) {
        BeAppTracking.getTracker(0)?.track(
            event = "component_view",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "be_one_toggle",
                "source" to if (isEnable) "spending_toggle" else "error_text"
            )
        )
    }

    private fun trackSkipSchedule() {
        val transportRegion = getBookingViewModel().getRegion()
        val vehicleType = transportRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            event = "select",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_skip_schedule_befar",
                "source" to "p_RH_$vehicleType"
            )
        )
    }

    private fun showSuggestScheduleDialog() {
        // The event is read before any of the other checks, so even when a later guard returns
        // early, this content has already been read.
        val scheduledData = getFareViewModel().getSuggestScheduleEvent().getContentIfNotHandled() ?: return
        val context = context ?: return
        val configs = Data.getConfigs() ?: return
        val region = getBookingViewModel().getRegion() ?: return
        val isRoundTrip = region.supportRoundTrip
        // A missing config flag counts as false, so the dialog appears only when the flag is
        // explicitly true.
        val isEnabledSuggestSchedule = configs.enableSuggestScheduleWhenBeFarTimeout ?: false
        val isSupportSchedule = region.scheduleConfig?.isScheduledAvailable == true
        // All three conditions must hold: round-trip support, the config flag and scheduling
        // availability; a null scheduleConfig counts as unavailable.
        if (!isRoundTrip || !isEnabledSuggestSchedule || !isSupportSchedule) {
            return
        }

        val dialog = BeDialog.newInstance()
            .setUiState(
                DialogUiState(
                    type = DialogType.TITLE_2_ACTION,
                    title = context.getString(R.string.suggest_schedule_dialog_title),
                    message = context.getString(R.string.suggest_schedule_dialog_message),
                    primaryLabel = context.getString(R.string.suggest_schedule_dialog_submit_label),
                    secondaryLabel = context.getString(R.string.suggest_schedule_dialog_cancel_label)
                )
            )
            .setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
                // On the first scheduling the intro screen opens with request code 9010, with the
                // result going to the activity; on later ones onScheduleSuggested runs directly.
                val isFirstTimeSchedule = getCommonSharedPref().isFirstTimeSchedule()
                if (isFirstTimeSchedule) {
                    activity?.let {
                        getAppNavigator().toIntroSchedule(it, true, 9010)
                    }
                } else {
                    onScheduleSuggested()
                }
                // The submit is tracked in both branches, after navigation has started.
                trackSuggestScheduleSubmit()
            }
            .setOnSecondaryButtonClick {
                it.dismissAllowingStateLoss()
                // Skipping only dismisses the dialog and tracks the skip, and it leaves the
                // booking state unchanged.
                trackSkipSchedule()
            }
        dialog.let(this::showDialog)
        // Only a dialog that passed every guard above is tracked as viewed.
        trackSuggestScheduleView()
    }

    private fun onBeFarTimeout() {
        showNearbyDrivers()
    }

    private fun trackBeOneSubscribe() {
        BeAppTracking.getTracker(0)?.track(
            event = "select",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "be_one_subscribe"
            )
        )
    }

    private fun trackSelectToLocation() {
        BeAppTracking.getTracker(0)?.track(
            event = "select",
            properties = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "select_to_location_component",
                "index" to 2
            )
        )
    }
}
