/*
 * Builds the fare confirmation screen's side effects for a ride booking: it turns one-shot
 * view-model events into queued snack bars, opens Flutter pages for payment and promotions, and
 * shows dialogs for too-short trips and trips with no driver. All ride data is read from
 * ConfirmBookingViewModel through copyRideRequest and getSelectedRegion, so each handler works on
 * a snapshot of the request at call time. Flutter screens and the pick-up/drop-off editor are
 * started with numeric request codes that the host activity uses to route results back. Analytics
 * go through BeAppTracking trackers selected by index, and a missing tracker is skipped.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Calendar
import org.koin.android.ext.android.inject
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.TripNoDriverInfo
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.session.CachedData
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.newHome.widgets.QueueSnackBar
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil

class FareFragment : Fragment(), OnMapReadyCallback {

    /**
     * Nullable so the view binding can be dropped when the view is gone; readers must not touch it
     * before the view exists.
     */
    private var _binding: FragmentFareBinding? = null
    private var bottomSheet: BeBottomSheet? = null

    /**
     * Kept as its own property so the same Lazy both backs the delegate below and can be handed
     * around without resolving the view model early.
     */
    private val confirmBookingViewModelLazy = viewModels<ConfirmBookingViewModel>()
    private val confirmBookingViewModel : ConfirmBookingViewModel by confirmBookingViewModelLazy
    private val appNavigator = inject<AppNavigator>()
    /**
     * Resolved on first access only, so it must not be read before the binding has been set, or
     * the forced unwrap throws.
     */
    private val bottomSheetBehavior = lazy { BottomSheetBehavior.from(_binding?.scrollViewContent!!) }


    /**
     * Drains every pending event from both view models into the snack bar queue, in a fixed order,
     * so one call may enqueue several messages. Each event is taken only when asSuccess() yields a
     * value. An early return on a null context, or on a missing region, leaves the function, so
     * later events in the list are not handled on that call.
     */
    private fun showSnackBarMessages() {
        // Toast success message
        confirmBookingViewModel.getToastMessageOnce().asSuccess()?.let {
            binding.queueSnackBar.enqueue(QueueSnackBar.SnackBarData(it, QueueSnackBar.Type.SUCCESS))
        }

        // Toast general message
        fareViewModel.getGeneralToastMessage().asSuccess()?.let {
            binding.queueSnackBar.enqueue(
                QueueSnackBar.SnackBarData(
                    it,
                    QueueSnackBar.Type.GENERAL
                )
            )
        }

        // The promotion result picks its colour from the flag: a successful promotion becomes a
        // success bar, anything else a warning.
        fareViewModel.getPromotionToast().asSuccess()?.let { promotionToast ->
            binding.queueSnackBar.enqueue(
                QueueSnackBar.SnackBarData(
                    promotionToast.message,
                    if (promotionToast.isSuccess) QueueSnackBar.Type.SUCCESS else QueueSnackBar.Type.WARNING
                )
            )
        }

        // Toast warning message
        fareViewModel.getWarningToastMessage().asSuccess()?.let {
            binding.queueSnackBar.enqueue(QueueSnackBar.SnackBarData(it, QueueSnackBar.Type.WARNING))
        }

        // Toast general snack bar
        fareViewModel.getGeneralSnackBarMessage().asSuccess()?.let {
            binding.queueSnackBar.enqueue(
                QueueSnackBar.SnackBarData(
                    it,
                    QueueSnackBar.Type.GENERAL
                )
            )
        }

        fareViewModel.getScheduleSuccessEvent().asSuccess()?.let {
            val context = context ?: return
            val request = confirmBookingViewModel.copyRideRequest()
            val calendar = Calendar.getInstance()
            // The scheduled time is stored in seconds and Calendar wants milliseconds, so 90
            // seconds becomes 90000.
            calendar.timeInMillis = request.getScheduledTime().toLong() * 1000
            val time = Utils.formatToString(calendar.time, "HH:mm, dd/MM/YYYY")

            val msg = String.format(
                context.getString(R.string.schedule_pick_up_time_successfully),
                time
            )
            binding.queueSnackBar.enqueue(QueueSnackBar.SnackBarData(msg, QueueSnackBar.Type.SUCCESS))
        }

        fareViewModel.getPreTipSelectedEvent().asSuccess()?.let {
            val context = context ?: return
            val request = confirmBookingViewModel.copyRideRequest()
            // A request without a pre-tip is shown as a zero amount rather than skipped.
            val preTipAmount = request.getPretipAmount() ?: 0L
            val preTipStringFormatted = xyz.be.core.util.Utils.formatCurrency(context, "", preTipAmount, true)
            binding.queueSnackBar.enqueue(QueueSnackBar.SnackBarData(context.getString(R.string.text_pre_tip_booking_selected, preTipStringFormatted), QueueSnackBar.Type.SUCCESS))
        }

        fareViewModel.getSuccessSnackBarMessage().asSuccess()?.let {
            binding.queueSnackBar.enqueue(QueueSnackBar.SnackBarData(it, QueueSnackBar.Type.SUCCESS))
        }

        fareViewModel.getInvoiceRequestEvent().asSuccess()?.let {
            val ctx = context ?: return
            // The boolean event chooses between the request-invoice and cancel-invoice texts.
            binding.queueSnackBar.enqueue(QueueSnackBar.SnackBarData(ctx.getString(if (it) R.string.intrip_request_invoice_toast else R.string.intrip_cancel_invoice_toast), QueueSnackBar.Type.SUCCESS))
        }

        fareViewModel.getBeOneCoinEvent().asSuccess()?.let {
            val ctx = context ?: return
            // With no selected region the coin message cannot be built, so the handler stops here.
            val region = confirmBookingViewModel.getSelectedRegion() ?: return
            val decimalFormat = Utils.getDecimalFormat()
            val message = ctx.getString(
                R.string.you_will_use_be_one_coin,
                decimalFormat.format(region.getFareBeOne()?.getSpendCoin()).toString()
            )
            binding.queueSnackBar.enqueue(
                QueueSnackBar.SnackBarData(
                    message,
                    QueueSnackBar.Type.WARNING
                )
            )
        }
    }

    /**
     * Opens the Flutter booking payment page with the current payment choice and fare, and expects
     * the result under request code 9008.
     */
    private fun openBookingPayment() {
        val ctx = context ?: return
        val request = confirmBookingViewModel.copyRideRequest()
        val selectedPayment = request.getSelectedPaymentOrCash()
        val region = confirmBookingViewModel.getSelectedRegion()
        // The fare is asked for with the negated coupon-changed flag, and falls back to 0.0 when
        // no region is selected.
        val orderAmount = region?.getVehicleFare(!request.isChangedCoupon()) ?: 0.0

        val hashMap = HashMap<String, Any?>()
        hashMap["service"] = "VEEP-RH"
        hashMap["paymentMethod"] = selectedPayment.getPaymentMethod()
        hashMap["businessId"] = selectedPayment.getBusinessId()
        // An empty string stands in when the payment carries no card data, so the key is always
        // present.
        hashMap["cardId"] = selectedPayment.getCardsData()?.getId() ?: ""
        hashMap["selfPayment"] = CachedData.getInstance().getSelfPayment()
        hashMap["order_amount"] = orderAmount

        // The tenor block is added only when the selected payment has a tenor, so the page sees no
        // selected_tenor key otherwise.
        selectedPayment.getTenor()?.let { tenor ->
            hashMap["selected_tenor"] = mapOf(
                "code" to tenor.getCode(),
                "name" to tenor.getName(),
                "amount_payable" to tenor.getAmountPayable(),
                "number" to tenor.getNumber()
            )
        }

        FlutterContainerActivity.openForResult("booking_payment", ctx, hashMap, 9008)
    }

    private fun trackBeOneSubscribeView() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "be_one_subscribe"
            )
        )
    }

    private fun trackBookForOtherAcceptTap() {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "multiple_button_accept_book_for_other"
            )
        )
    }

    /**
     * Acts only on trips booked for immediate pickup. It closes any open OTP screen by local
     * broadcast, clears the session, driver and immediate-booking flag in the view model, and then
     * shows an informational dialog.
     */
    private fun handleTripNoDriver(data: TripNoDriverInfo) {
        val ctx = context ?: return
        if (!data.isBeNow()) return

        // Sent before the state is cleared, so receivers still run while the old session is in
        // place.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("intent-force-close-otp"))

        confirmBookingViewModel.run {
            setSessionId2(null)
            setDriver2(null)
            setBeNow2(false)
        }

        showDialog(
            BeDialog.newInstance()
                .setUiState(
                    DialogUiState(
                        dialogType = DialogType.TITLE_ACTION,
                        title = data.getTitle(),
                        message = data.getMessage(),
                        primaryLabel = ctx.getString(R.string.got_it_action)
                    )
                )
                .setOnPrimaryButtonClick { }
        )

        trackDriverBusyPopupView()
    }

    /**
     * Remembers the edit-location entry point before navigating, so journey tracking on the editor
     * screen can attribute the visit.
     */
    private fun openPickUpEditor2() {
        val activity = activity ?: return
        TransJourneyTracker.remember(
            screen = "ride_confirm_booking",
            entryPoint = TransEntryPoint.EDIT_LOCATION
        )
        getNavigator().toChangePickUpDropOff(activity, 9001, confirmBookingViewModel.copyRideRequest(), "PICK_UP")
        trackSelectToLocationClick()
    }

    /**
     * Sends the same payload to two trackers, indexes 0 and 2, under different event names. With
     * no selected region the source reads "p_RH_0"; a vehicle type of 5 gives "p_RH_5".
     */
    private fun trackBookForOthersSelect() {
        val region = confirmBookingViewModel.getSelectedRegion()
        val serviceId = region?.getVehicleType() ?: 0
        val displayName = fareViewModel.getDisplayName()

        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_book_for_others",
                "display_name" to displayName,
                "source" to "p_RH_$serviceId"
            )
        )

        BeAppTracking.getTracker(2)?.track(
            "clever_tap_book_for_others_select_icon",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_book_for_others",
                "display_name" to displayName,
                "source" to "p_RH_$serviceId"
            )
        )
    }

    private fun trackMultipleButtonBack() {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "multiple_button_back"
            )
        )
    }

    /**
     * Builds the route as pick-up, stop points, then drop-off, skipping any end that is null, and
     * finds its shortest leg. If that leg is below the region's minimum trip distance, a dialog
     * sends the user to the drop-off editor.
     */
    private fun checkMinTripDistance() {
        val region = confirmBookingViewModel.getSelectedRegion() ?: return
        val request = confirmBookingViewModel.copyRideRequest()


        val latLngs = ArrayList<LatLng>()
        request.getPickUpLatLng()?.let { latLngs.add(it) }
        latLngs.addAll(request.getStopPointLatLngs())
        request.getDropOffLatLng()?.let { latLngs.add(it) }

        // Shortest leg between consecutive points of the route
        val max = latLngs.size - 1
        var minDistance = Double.MAX_VALUE
        var i = 0
        while (i < max) {
            // The left index is read before ++i moves it on, so each pass compares point i with
            // point i + 1; for points A, B, C the legs are A–B and B–C.
            val distance = SphericalUtil.computeDistance(latLngs[i], latLngs[++i])
            if (distance < minDistance) {
                minDistance = distance
            }
        }
        if (minDistance >= region.getMinTripDistance()) return

        showDialog(
            BeDialog.newInstance().setUiState(
                DialogUiState(
                    dialogType = DialogType.SUBTITLE_ACTION,
                    message = getString(R.string.trip_too_short),
                    primaryLabel = getString(R.string.cancel_dialog_btn_accept)
                )
            )
                .setOnPrimaryButtonClick {
                    // The activity is looked up again at tap time, because the fragment may have
                    // been detached while the dialog was open.
                    val activity = activity ?: return@setOnPrimaryButtonClick
                    TransJourneyTracker.remember(
                        screen = "ride_confirm_booking",
                        entryPoint = TransEntryPoint.EDIT_LOCATION
                    )
                    getNavigator().toChangePickUpDropOff(
                        activity,
                        9001,
                        confirmBookingViewModel.copyRideRequest(),
                        "DROP_OFF"
                    )
                }
        )
    }

    /**
     * Opens the Flutter promotion page with the user, payment, route and fare context it needs to
     * list and check offers, and starts it for result under request code 9005 with a bottom-in
     * transition.
     */
    private fun openPromotionPage() {
        val activity = activity ?: return
        trackPromotionJourney()
        val region = confirmBookingViewModel.getSelectedRegion()
        val request = confirmBookingViewModel.copyRideRequest()
        val selectedPayment = request.getSelectedPaymentOrCash()
        val configMap = HashMap<String, Any?>()

        // Without user data, bePoint and cityId are left out of the config entirely rather than
        // set to empty values.
        Data.getUserData()?.let { userData ->
            configMap["bePoint"] = userData.getBePoint() ?: ""
            configMap["cityId"] = userData.getCity() ?: ""
        }
        configMap["isEnableBELoyalty"] = RemoteConfig.isEnableBeLoyalty()
        configMap["isEnableSubscriptionBanner"] = RemoteConfig.isEnableSubscriptionBanner()
        configMap["currentPaymentMethod"] = selectedPayment.getPaymentMethod()
        configMap["cardId"] = selectedPayment.getCardId()
        // One mixed list holds both coupons and promotions, so it is split by type into two id
        // lists; a promotion without an id is sent as 0.
        val listStackCouponSelected = request.getListStackCouponSelected()
        configMap["last_selected_coupon_ids"] =
            listStackCouponSelected.filterIsInstance<CouponInfo>()
                .map { it.getCouponId().toInt() }
        configMap["last_selected_promo_ids"] =
            listStackCouponSelected.filterIsInstance<PromotionInfo>()
                .map { it.getPromoId()?.toInt() ?: 0 }


        val hashMap = HashMap<String, Any?>()
        hashMap["promotionConfig"] = configMap
        hashMap["promotionPageIndex"] = 0
        hashMap["myPromotionTabIndex"] = 1
        val pickUpLatLng = request.getPickUpLatLng()
        hashMap["fromLatitude"] = pickUpLatLng?.latitude ?: 0.0
        hashMap["fromLongitude"] = pickUpLatLng?.longitude ?: 0.0
        val dropOffLatLng = request.getDropOffLatLng()
        hashMap["toLatitude"] = dropOffLatLng?.latitude ?: 0.0
        hashMap["toLongitude"] = dropOffLatLng?.longitude ?: 0.0
        // Every route and fare value falls back to zero when no region or location is set, so the
        // page always receives numeric fields.
        hashMap["vehicle_type"] = region?.getVehicleType() ?: 0
        hashMap["serviceType"] = 1
        hashMap["fare"] = region?.getRegionFare()?.getFareForCalulatingDiscount() ?: 0.0
        hashMap["max_fare"] = region?.getMaxFare()?.getFare() ?: 0.0
        hashMap["ride_distance"] = region?.getDistance() ?: 0.0
        hashMap["customer_fare_factor"] = region?.getRegionFare()?.getCustomerFareFactor() ?: 0.0
        // The subscription id is sent only when the request has one.
        request.getSubscribedId()?.let {
            hashMap["subscription_id"] = it.toLong()
        }

        // A scheduled time of 0.0 means the ride is not scheduled, so schedule_time is sent only
        // for a non-zero value, cut to whole seconds.
        if (request.getScheduledTime() != 0.0) {
            hashMap["schedule_time"] = request.getScheduledTime().toLong()
        }

        val intent = Intent(activity, FlutterContainerActivity::class.java)
        intent.putExtra("route_key", "promotion")
        intent.putExtra("arguments_key", hashMap)

        activity.startActivityForResult(intent, 9005)
        // Must follow startActivityForResult so the transition applies to the activity just
        // launched.
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
    }
}
