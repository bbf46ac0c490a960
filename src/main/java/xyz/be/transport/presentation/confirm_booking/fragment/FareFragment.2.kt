/*
 * Runs the fare step of ride booking. It shows the route line and markers on a Google map and
 * handles results from the location, top-up and rider-info screens, writing them into the booking
 * state and then asking for new fare, route and driver data. Booking data lives in
 * ConfirmBookingViewModel and fare-side work in FareViewModel. Both are scoped to the host
 * activity, so most handlers read a copy of the ride request from the first and pass it to the
 * second. Many small helpers log fixed analytics events under the screen name
 * ride_confirm_booking, and errors and notices are shown through BeDialog and BeSnackBar.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.inject
import xyz.be.common.launchIoInLifecycle
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.TransportSelectPromotionInfo
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarPadding
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState
import xyz.be.transport.presentation.confirm_booking.uistate.CancelBeNowError
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeDetailInfo
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker

/**
 * Fragment that is also the OnMapReadyCallback for its map; the map, route line and route
 * animation are held in nullable fields because they may be absent or torn down between redraws.
 */
class FareFragment : Fragment(), OnMapReadyCallback {
    private var _binding: FragmentFareBinding? = null
    /**
     * Both view models come from activityViewModels, so this fragment shares one instance with the
     * host activity and any sibling fragment, and the state outlives a recreation of this
     * fragment.
     */
    private val confirmBookingViewModel: ConfirmBookingViewModel by activityViewModels()
    private val fareViewModel: FareViewModel by activityViewModels()
    /**
     * Resolved lazily from Koin on first use.
     */
    private val appNavigator: AppNavigator by inject()
    private var googleMap: GoogleMap? = null
    /**
     * The drawn route and the animator that draws it belong together; handleRideRequestResult
     * clears both before the route is fetched again.
     */
    private var routePolyline: Polyline? = null
    private var routeAnimator: ValueAnimator? = null

    /**
     * Set only together with isPendingAction in applyReasonFlag.
     */
    private var hasReasonBeenSet = false

    private var isPendingAction: Boolean = false

    // Applies the locations returned by the change-location screen and reloads the route and fare.
    private fun handleRideRequestResult(
        resultCode: Int,
        data: Intent?,
    ) {
        // Any non-OK result, such as the user backing out, leaves the current booking unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The returned request is read from the "ride_request" extra; with no data or no extra the
        // method stops here.
        val rideRequest =
            data
                ?.getParcelableExtra<RideRequest>("ride_request")
                ?.takeIf { it is RideRequest }
        if (rideRequest == null) {
            return
        }
        // Pickup and drop-off are replaced only when the result carries them, stop points are
        // always replaced, and vehicle ids only when the list is non-empty, so an empty list keeps
        // the earlier selection; the booking type is reset last.
        confirmBookingViewModel.apply {
            rideRequest.pickUpSearchResult?.let { setPickupAddress(it) }
            rideRequest.dropOffSearchResult?.let { setDropAddress(it) }
            setStopPoints(rideRequest.stopPoints)
            rideRequest.vehicleIds?.takeIf { it.isNotEmpty() }?.let {
                setVehicleIds(it)
            }
            resetBookingType()
        }
        // The animator is cancelled before the polyline is removed, so it stops updating a line
        // that is about to be removed.
        routeAnimator?.cancel()
        routeAnimator = null
        routePolyline?.remove()
        routePolyline = null
        // The overlay is cleared before the markers are redrawn; otherwise markers for the old
        // locations would stay on the map.
        getBinding().mapOverlayView.clear()
        showPickUpMarker()
        updateDropOffMarker()
        showStopPointMarkers()
        fitMapBounds()
        requestFareCalculation()
        resetFareState()

        // The copy is taken only after the setters above, so the three fetches below use the new
        // locations and stop points.
        val currentRideRequest =
            confirmBookingViewModel
                .copyRideRequest()
        fareViewModel.run {
            fetchVehicleDirections(currentRideRequest)
            findNearByDrivers(currentRideRequest)
            fetchMarkerBanners(currentRideRequest)
        }
    }

    // Promotion type 1 is a promotion, type 2 a coupon.
    private fun toPromoCoupon(promotion: TransportSelectPromotionInfo.Promotion): PromoCoupon? =
        when (promotion.type) {
            1 -> PromotionInfo(promotion.id, promotion.title)
            2 -> CouponInfo(promotion.id, promotion.title)
            else -> null
        }

    private fun trackDriverBusyPopupView() {
        // Every tracker call here uses tracker 0 and does nothing when that tracker is null.
        BeAppTracking.getTracker(0)?.logEvent(
            "item_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_driver_busy",
            ),
        )
    }

    private fun applyReasonFlag(reason: Int) {
        // Only reason 1 sets the pending flag: applyReasonFlag(1) gives true and
        // applyReasonFlag(0) gives false, and hasReasonBeenSet becomes true either way.
        isPendingAction = reason == 1
        hasReasonBeenSet = true
    }

    private fun trackAcceptScheduleBeFarView() {
        // With no selected region the type falls back to 0, so the source becomes "p_RH_0".
        val riderType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_accept_schedule_befar",
                "source" to "p_RH_$riderType",
            ),
        )
    }

    private fun trackChargeFailedCloseClick() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_charge_failed_close",
            ),
        )
    }

    /**
     * Refreshing promotions only delegates to resetFareState.
     */
    private fun refreshPromotions() {
        resetFareState()
    }

    private fun handleBeNowDriverAssigned() {
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        // Requests that are not BeNow return here, so no cancel call is made and no event is
        // logged.
        if (!rideRequest.isBeNow) {
            return
        }
        // With no assigned driver an empty id is passed to the cancel call.
        val driverId = rideRequest.driver?.userId ?: ""
        fareViewModel.cancelBeNowRequest(driverId)
        trackCancelBeNowClick()
        trackConfirmDriverRequest(false)
    }

    private fun trackAddMoreDropOffClick() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "add_more_drop_off",
            ),
        )
    }

    private fun trackChargeFailedChangePaymentClick() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_charge_failed_change_other_payment",
            ),
        )
    }

    private fun showBookForOthersMessage() {
        // Only an explicit false stops here; a null region, or a null allowBookForOthers, lets the
        // message logic run.
        if (confirmBookingViewModel.getSelectedRegion()?.allowBookForOthers == false) {
            return
        }
        val rideRequest =
            confirmBookingViewModel
                .copyRideRequest()
        rideRequest.rider?.let { rider ->
            val name = rider.name
            // A null phone or a null name ends the block with nothing shown; the snackbar and the
            // form below need both to be non-null.
            val phone = rider.phoneNo ?: return@let
            if (name == null) return@let
            // When both fields are filled, a success snackbar shows for 10000 ms with the rider's
            // name and a top padding of 80.
            if (name.isNotEmpty() && phone.isNotEmpty()) {
                BeSnackBar.show(
                    childFragmentManager,
                    SnackBarUiState(
                        category = SnackBarCategory.NON_TITLE,
                        type = SnackBarType.SUCCESS,
                        duration = 10000L,
                        descriptionSpannable = getString(R.string.book_for_other_success_message, name),
                        padding = SnackBarPadding(top = 80),
                    ),
                )
                return
            } else {
                // Rider details are incomplete, so open the rider info form.
                val activity = activity ?: return
                // Without a selected region the form is not opened.
                val region = confirmBookingViewModel.getSelectedRegion() ?: return
                // Request code 9003 identifies this launch when its result comes back; the vehicle
                // type of the region goes in the final "p_RH_" source argument.
                appNavigator.toUserInfoForm(
                    activity,
                    9003,
                    "",
                    "",
                    "",
                    "",
                    "p_RH_" + region.vehicleType,
                )
            }
        }
    }

    private fun showCancelBeNowError(error: CancelBeNowError) {
        val context = context ?: return
        // A non-empty title picks the titled dialog type; otherwise only the subtitle is shown.
        val dialogType =
            if (error.title.isNotEmpty()) {
                DialogType.TITLE_ACTION
            } else {
                DialogType.SUBTITLE_ACTION
            }
        val title = error.title
        // An empty server message is replaced with the generic common error text, so the dialog
        // never has an empty body.
        val message =
            error.message.ifEmpty {
                context.getString(R.string.common_error_message)
            }
        val dialog =
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = dialogType,
                        title = title,
                        subtitle = message,
                        secondaryButtonLabel = context.getString(R.string.ok_string),
                    ),
                )
                .setOnPrimaryButtonClick { it.dismiss() }
        showDialog(dialog)
    }

    private fun trackDisplayLocationInformation() {
        BeAppTracking.getTracker(0)?.logEvent(
            "item_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "display_location_information",
            ),
        )
    }

    private fun trackChargeFailedDialogView(paymentFlag: Int) {
        // Maps the payment flag to the dialog id: 800, 801 and 802 each have their own key and 805
        // shares the key of 802; any other flag gives an empty key, which is still logged.
        val key =
            when (paymentFlag) {
                800 -> "dialog_charge_failed"
                801 -> "dialog_charge_failed_balance"
                802 -> "dialog_charge_failed_system_error"
                805 -> "dialog_charge_failed_system_error"
                else -> ""
            }
        BeAppTracking.getTracker(0)?.logEvent(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to key,
            ),
        )
    }

    private fun refreshIfPending() {
        // The scheduled time is consumed by this read, and any non-negative value, including 0,
        // opens the schedule dialog.
        if (confirmBookingViewModel.consumeScheduledTimeMls() >= 0L) {
            showScheduleDialog()
        }
    }

    private fun resetBookingState() {
        val sessionId = confirmBookingViewModel.getSessionId()
        // Session id and subscription are cleared only when a session id is present.
        if (!sessionId.isNullOrEmpty()) {
            confirmBookingViewModel.apply {
                setSessionId(null)
                setSubscription(null, null)
            }
        }
        // Driver and BeNow state are always cleared; the BeNow container is then hidden and the
        // fare UI state reset, so the screen matches the cleared state.
        confirmBookingViewModel.apply {
            setDriver(null)
            setBeNow(false)
        }
        getBinding()
            .beNowContainer.setVisibility(View.GONE)
        fareViewModel.resetUiState()
    }

    private fun trackAllowAddMoreDropOffView() {
        BeAppTracking.getTracker(0)?.logEvent(
            "item_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "allow_add_more_drop_off",
            ),
        )
    }

    private fun trackPaymentMethodSelected(paymentOption: PaymentOption) {
        val riderType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        // A non-empty scheme is added after an underscore: method "A" with scheme "B" gives item
        // id "A_B", and with no scheme just "A".
        val paymentType =
            paymentOption.scheme?.takeIf { it.isNotEmpty() }?.let { "_" + paymentOption.scheme }
                ?: ""
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_payment_method",
                "display_name" to paymentOption.displayName,
                "item_id" to "${paymentOption.paymentMethod}$paymentType",
                "payment_method" to paymentOption.paymentMethod,
                "source" to "p_RH_$riderType",
            ),
        )
    }

    private fun expandSheetIfNeeded() {
        // A null tab id means there is nothing to do; otherwise the sheet is expanded and that tab
        // selected.
        confirmBookingViewModel.consumeTabId()?.let {
            getBottomSheetBehavior().state = BottomSheetBehavior.STATE_EXPANDED
            fareViewModel.selectTab(it)
        }
    }

    private fun showUnpaidDebtDialog() {
        val context = context ?: return
        // The view is tracked before the empty check, so it is logged even when there are no
        // unpaid sessions to fetch.
        trackViewCancellationFee()
        val unpaidSessionIds =
            fareViewModel.lastCalculateFareResult?.unPaidDebtInfo?.unpaidSessionIds
                ?: emptyList()
        if (unpaidSessionIds.isEmpty()) {
            return
        }
        fareViewModel.fetchUnpaidTrips(context, unpaidSessionIds)
    }

    private fun trackBackFromFareClick() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "back_button_from_fare",
            ),
        )
    }

    private fun trackSelectToLocationClick() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "select_to_location_component",
                "index" to 1,
            ),
        )
    }

    /**
     * The booking activity is closed and refreshed first; the stored coupons are pushed only when
     * at least one is selected, with session id, coupons and refresh called in that order in one
     * launched block.
     */
    private fun applyStackedCoupons() {
        closeBookingActivity()
        refreshBookingActivity()
        // A missing session id is stored as an empty string.
        val sessionId = confirmBookingViewModel.getSessionId() ?: ""
        val coupons = confirmBookingViewModel.copyRideRequest().listStackCouponSelected
        if (coupons.isNotEmpty()) {
            launchIoInLifecycle {
                promotionStore.setSessionId(sessionId)
                promotionStore.setCoupons(coupons)
                promotionStore.refresh()
            }
        }
    }

    private fun showCancelFeeDetail(info: FareCancelFeeDetailInfo) {
        showCancelFeeSheet(info)
    }

    /**
     * Same component as trackRoundTripPopupOneView, told apart only by item_id "2".
     */
    private fun trackRoundTripPopupTwoView() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_confirm_befar_round_trip",
                "item_id" to "2",
            ),
        )
    }

    private fun trackPromotionJourney() {
        // The entry point is remembered before the promotion screen view is sent, and the close
        // entry point after it, so the journey runs from select to close.
        TransJourneyTracker.remember("ride_confirm_booking", TransEntryPoint.SELECT_PROMOTION)
        TransJourneyTracker.sendScreenView("ride_promotion")
        TransJourneyTracker.remember("ride_promotion", TransEntryPoint.CLOSE_PROMOTION_SCREEN)
    }

    private fun handleTopUpResult(
        resultCode: Int,
        data: Intent?,
    ) {
        // The driver id is read up front because two of the three branches below cancel the BeNow
        // request with it.
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        val driver = rideRequest.driver
        val driverId = driver?.userId ?: ""
        // A cancelled top-up cancels the BeNow request; an OK result with the Napas flag closes
        // and refreshes the booking activity instead; an OK result without the flag also cancels.
        if (resultCode != Activity.RESULT_OK) {
            fareViewModel.cancelBeNowRequest(driverId)
        } else {
            // A missing intent or a missing extra counts as false.
            val isNapasTopUp =
                data?.getBooleanExtra(
                    "napas_top_up_flag",
                    false,
                ) ?: false
            if (isNapasTopUp) {
                closeBookingActivity()
                refreshBookingActivity()
            } else {
                fareViewModel.cancelBeNowRequest(driverId)
            }
        }
    }

    private fun openPickUpEditor() {
        // Nothing happens without an attached activity; the edit-location entry point is
        // remembered before navigating.
        val activity = activity ?: return
        TransJourneyTracker.remember("ride_confirm_booking", TransEntryPoint.EDIT_LOCATION)
        // Request code 9001 opens the editor in "PICK_UP" mode with a copy of the current request;
        // the result comes back with this code to handleRideRequestResult.
        appNavigator.toChangePickUpDropOff(
            activity,
            9001,
            confirmBookingViewModel.copyRideRequest(),
            "PICK_UP",
        )
    }

    private fun trackRoundTripPopupOneView() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_confirm_befar_round_trip",
                "item_id" to "1",
            ),
        )
    }

    private fun trackScheduleRideClick() {
        val riderType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_schedule_ride",
                "source" to "p_RH_$riderType",
            ),
        )
    }

    private fun showInTripError() {
        val context = context ?: return
        val title = confirmBookingViewModel.errorTitle.getValue()
        val msg = confirmBookingViewModel.errorMessage.getValue()
        // With no error message no dialog appears, even if a title is set.
        if (msg.isNullOrEmpty()) {
            return
        }
        val dialogType =
            if (title.isNullOrEmpty()) {
                DialogType.SUBTITLE_ACTION
            } else {
                DialogType.TITLE_ACTION
            }
        val dialog =
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = dialogType,
                        title = title ?: "",
                        subtitle = msg,
                        secondaryButtonLabel = context.getString(R.string.ok_string),
                    ),
                )
                .setOnPrimaryButtonClick { it.dismiss() }
        showDialog(dialog)
    }
}
