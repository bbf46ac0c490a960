/*
 * Drives the fare step of ride booking: it opens the BeNow, pickup-editor, payment and Flutter
 * screens, handles the results of top-up and payment selection, and logs analytics events for the
 * user's choices. Most methods read the same ride request and selected region from
 * confirmBookingViewModel, and some change them before passing them on. A payment or switch change
 * is first saved to the view model and then followed by requestFare. The location-tagged BeNow
 * events read currentLocation, so it must be assigned before they run. The class also acts as the
 * map-ready callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.payment.isLegacyMethod
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.home.fragments.BeNowActivity
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil
import xyz.be.utils.Once
import xyz.be.utils.extype.BeLocation

class FareFragment : Fragment(), OnMapReadyCallback {

    /**
     * Nullable view binding, so every read has to handle the null case.
     */
    private var binding: FragmentFareBinding? = null

    /**
     * Used to build the "lat,lng" string in trackBeNowSelect and trackBeNowConfirmDriver; calling
     * either before this is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var currentLocation: BeLocation

    /**
     * Unlike the ride_confirm_booking events, the source here comes from fareViewModel and not
     * from the vehicle type.
     */
    private fun trackBeNowCancel() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "benow_homescreen",
                "component_id" to "cancel_beNow",
                "source" to fareViewModel.getTrackingSource()
            )
        )
    }

    /**
     * Differs from trackScheduleRideContinueSecond only in item_id "1"; vehicle type 3 gives
     * source "p_RH_3", and a missing region gives "p_RH_0".
     */
    private fun trackScheduleRideContinueFirst() {
        val vehicleType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        val params = mapOf(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "button_continue_schedule_ride",
            "item_id" to "1",
            "source" to "p_RH_$vehicleType"
        )
        BeAppTracking.getTracker(0)?.logEvent("select", params)
    }

    /**
     * Same event as the first continue step, but with item_id "2".
     */
    private fun trackScheduleRideContinueSecond() {
        val vehicleType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        val params = mapOf(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "button_continue_schedule_ride",
            "item_id" to "2",
            "source" to "p_RH_$vehicleType"
        )
        BeAppTracking.getTracker(0)?.logEvent("select", params)
    }

    /**
     * Returns without doing anything if the fragment is detached or no region is selected;
     * otherwise it changes the shared ride request before putting it in the intent.
     */
    private fun openBeNow() {
        val activity = this.activity ?: return
        val region = confirmBookingViewModel.getSelectedRegion() ?: return
        val request = confirmBookingViewModel.getRideRequest()
        // The flag is the negation, so a valid stack promotion sets it to false.
        request.setIgnoreInvalidStackPromotionBeNow(!fareViewModel.hasValidStackPromotion())
        request.setMaxSpeedBeNow(confirmBookingViewModel.getMaxSpeed(region.vehicleType))
        val intent = Intent(activity, BeNowActivity::class.java)
        intent.putExtra("ride_request", request)
        intent.putExtra("region_selected", region)
        if (confirmBookingViewModel.isBeOneEnabled()) {
            // The selected region is read again here; a missing region or BeOne fare puts a null
            // spend coin into the extra.
            val spendCoin: Double? = confirmBookingViewModel.getSelectedRegion()?.fareBeOne?.spendCoin
            intent.putExtra("key_be_one_spend_coin", spendCoin)
        }
        // Launched through the host activity, so the result for request code 9006 goes to the
        // activity's onActivityResult and not to this fragment's.
        activity.startActivityForResult(intent, 9006)
    }

    private fun onReloadFare() {
        reloadFare()
    }

    /**
     * Sends two events: tracker 0 gets the location and the BeNow unique id (empty if null), while
     * tracker 2 gets only the screen, component and source.
     */
    private fun trackBeNowSelect() {
        val vehicleType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        val beNowUniqueId = confirmBookingViewModel.getRideRequest().beNowUniqueId ?: ""
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_benow",
                "source" to "p_RH_$vehicleType",
                "user_current_location" to "${currentLocation.latitude},${currentLocation.longitude}",
                "benow_unique_id" to beNowUniqueId
            )
        )
        BeAppTracking.getTracker(2)?.logEvent(
            "clever_tap_ride_booking_beNow_select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_benow",
                "source" to "p_RH_$vehicleType"
            )
        )
    }

    /**
     * Records the entry point before navigating, launches the change screen with request code
     * 9001, then refits the map bounds at once without waiting for a result.
     */
    private fun openPickUpEditor() {
        val activity = this.activity ?: return

        TransJourneyTracker.remember(
            "ride_confirm_booking",
            TransEntryPoint.EDIT_LOCATION
        )
        appNavigator.toChangePickUpDropOff(
            activity,
            9001,
            confirmBookingViewModel.getRideRequest(),
            "DROP_OFF"
        )
        fitMapBounds();
    }

    private fun trackBeNowConfirmDriverView() {
        BeAppTracking.getTracker(0)?.logEvent(
            "component_view",
            mapOf(
                "screen_name" to "benow_homescreen",
                "component_id" to "confirm_driver",
                "source" to fareViewModel.getTrackingSource()
            )
        )
    }

    private fun trackScheduleItemView() {
        val params = mapOf<String, Any>(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "new_bts_schedule"
        )
        BeAppTracking.getTracker(0)?.logEvent("item_view", params)
    }

    private fun openCakeLink() {
        val extras: HashMap<String, String> = hashMapOf(
            "service" to "VEEP-RH"
        )
        FlutterContainerActivity.start("cake_link", this, extras)
    }

    /**
     * Booking continues only for RESULT_OK with the boolean extra set to true; e.g. RESULT_OK with
     * null data gives null ?: false, so it is handled like a cancelled top-up. A request with no
     * driver passes an empty user id.
     */
    private fun handleTopUpResult(resultCode: Int, data: Intent?) {
        val userId = confirmBookingViewModel.getRideRequest().driver?.userId ?: ""
        if (resultCode != Activity.RESULT_OK) {
            fareViewModel.onTopUpNotCompleted(userId)
        } else if (data?.getBooleanExtra("napas_top_up_flag", false) ?: false) {
            // The payment info reload is started before continueBooking, in the same call.
            reloadPaymentInfo()
            continueBooking()
        } else {
            fareViewModel.onTopUpNotCompleted(userId)
        }
    }

    private fun onPaymentMethodClick() {
        openPaymentMethods()
        trackPaymentMethodClick()
    }

    /**
     * A missing pickup point falls back to LatLng(0.0, 0.0), so the distance call always gets two
     * non-null points.
     */
    private fun trackDriverTooFarView() {
        val pickUpLatLng = confirmBookingViewModel.getRideRequest().pickUpLatLng ?: LatLng(0.0, 0.0)
        val userLatLng = LatLng(0.0, 0.0)
        val distance = SphericalUtil.computeDistanceBetween(pickUpLatLng, userLatLng)
        BeAppTracking.getTracker(0)?.logEvent(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_driver_too_far",
                "user_current_location" to "${userLatLng.latitude},${userLatLng.longitude}",
                "pickup_location" to "${pickUpLatLng.latitude},${pickUpLatLng.longitude}",
                "distance" to distance
            )
        )
    }

    private fun trackConfirmBookingScreenView() {
        val distance = confirmBookingViewModel.getRideRequest().distance
        val vehicleType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        // Missing user data or city gives city 0 on the tracker 2 event.
        val cityId = Data.getUserData()?.cityId ?: 0
        BeAppTracking.getTracker(0)?.logEvent(
            "screen_view",
            mapOf("screen_name" to "ride_confirm_booking")
        )
        BeAppTracking.getTracker(2)?.logEvent(
            "clever_tap_ride_booking_opened",
            mapOf(
                "clever_tap_distance" to distance,
                "clever_tap_content_type" to vehicleType,
                "clever_tap_city" to cityId
            )
        )
    }

    /**
     * Stops with no effect if the fragment is detached, the result is not RESULT_OK, or no option
     * is cached for the service key. The selection is tracked before the invoice check, so it is
     * logged even if the user later restores the previous option.
     */
    private fun handlePaymentResult(resultCode: Int) {
        val context = this.context ?: return
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The chosen option is read from CachedData, not from the result Intent.
        val option = CachedData.getInstance().getSelectedPaymentOption("VEEP-RH") ?: return
        trackPaymentOptionSelected(option)
        val request = confirmBookingViewModel.getRideRequest()
        val isLegacy = isLegacyMethod(option.paymentMethod)
        val exportInvoiceInformation = request.isExportInvoiceInformation
        // The chosen payment method cannot issue an invoice while invoice export is requested
        if (isLegacy && exportInvoiceInformation) {
            val dialog = BeDialog.newInstance()
                .setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        title = context.getString(R.string.unable_to_issue_invoice),
                        description = context.getString(R.string.unable_to_issue_invoice_description),
                        firstActionText = context.getString(R.string.invoice_dialog_info_cancel),
                        secondActionText = context.getString(R.string.invoice_dialog_info_back),
                        cancelable = false
                    )
                )
                .setOnFirstActionClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    confirmBookingViewModel.setPaymentOption(option)
                    requestFare()
                }
                .setOnSecondActionClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    confirmBookingViewModel.restorePaymentOption()
                    showPaymentOptions()
                }
            showDialog(dialog)
            // Returning here keeps the option from being saved and the fare from being requested
            // until the user picks a dialog action.
            return
        }
        // The toast is set only for payment method 24 with a non-empty message; a null message
        // becomes "" and is skipped.
        val showToast = option.paymentMethod == 24
        val toastMessage: CharSequence = option.toastMessage ?: ""
        if (showToast && toastMessage.isNotEmpty()) {
            fareViewModel.setToastMessage(Once(toastMessage))
        }
        // The option is saved before requestFare, the same order as the dialog's first action.
        confirmBookingViewModel.setPaymentOption(option)
        requestFare()
    }

    /**
     * Tracks the click first, then flips the stored switch state (on becomes off) and requests the
     * fare again.
     */
    private fun onSwitchChanged() {
        trackSwitchClick()
        confirmBookingViewModel.setSwitchOn(!confirmBookingViewModel.isSwitchOn())
        requestFare()
    }

    /**
     * Logs nothing if no region is selected. Promotion ids are joined with commas, e.g. coupons 12
     * and 34 give "12,34" and no coupons give "".
     */
    private fun trackBeNowConfirmDriver(isAccept: Boolean) {
        val region = confirmBookingViewModel.getSelectedRegion() ?: return
        val request = confirmBookingViewModel.getRideRequest()
        val source = "p_RH_${region.vehicleType}"
        val userCurrentLocation = "${currentLocation.latitude},${currentLocation.longitude}"
        val driverId = request.driver?.userId ?: ""
        val promotionIds = request.listStackCouponSelected.map { coupon -> coupon.id }.joinToString(",")
        val pickUpAddress = request.pickUpAddress ?: ""
        val dropOffAddress = request.dropOffAddress ?: ""
        val changedStackCoupon = request.isChangedStackCoupon
        // Both fare getters get the negation of isChangedStackCoupon, so a changed coupon passes
        // false; a null fare is logged as 0.0.
        val originalPrice = region.getVehicleFareWithoutDiscount(!changedStackCoupon) ?: 0.0
        val finalFare = region.getVehicleFare(!changedStackCoupon) ?: 0.0
        val action = if (isAccept) "yes" else "no"
        val beNowUniqueId = request.beNowUniqueId ?: ""
        // "qr_code" is sent only when the tracking source equals "qr_flow"; every other source,
        // including empty, gives "code".
        val inputSource = if (fareViewModel.getTrackingSource() == "qr_flow") "qr_code" else "code"
        BeAppTracking.getTracker(0)?.logEvent(
            "request_confirm_driver",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "bt_sheet_benow_confirm_driver",
                "source" to source,
                "user_current_location" to userCurrentLocation,
                "driver_id" to driverId,
                "promotion_id" to promotionIds,
                "pickup_location" to pickUpAddress,
                "dropoff_location" to dropOffAddress,
                "original_price" to originalPrice,
                "final_fare" to finalFare,
                "action" to action,
                "benow_unique_id" to beNowUniqueId,
                "input_source" to inputSource
            )
        )
    }

    private fun trackViewCancellationFee() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "view_cancellation_fee"
            )
        )
    }

}
