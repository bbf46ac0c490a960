/*
 * Runs the fare-confirmation step of ride booking. Its handlers react to dialog buttons and
 * activity results by reading and writing state in a booking view model and a fare view model, and
 * they send analytics events through BeAppTracking trackers. The central path is
 * onConfirmBookClick, which runs a chain of guards in a fixed order: subscription, invalid
 * coupons, outstanding debt, book-for-others distance, then a round-trip safety warning. The first
 * guard that fires shows a BeDialog and returns, so each click shows at most one dialog. Handlers
 * that need a context return silently when the fragment is detached.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import java.text.NumberFormat
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.ui.payment.isLegacyMethod
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.speed.SpeedInfoEntity
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil
import xyz.be.utils.Once
import xyz.be.utils.extype.BeLocation

/**
 * A Fragment that is also registered as a map-ready callback; the booking and fare view models it
 * calls hold the ride state, and this class only moves values between them, the dialogs and
 * preferences.
 */
class FareFragment : Fragment(), OnMapReadyCallback {

    private var _binding: FragmentFareBinding? = null

    private var bottomSheet: BeBottomSheet? = null

    private var valueAnimator: ValueAnimator? = null

    /**
     * Read in onConfirmBookClick to measure the distance from the pickup point; being lateinit, it
     * must be assigned before a confirm click reaches the book-for-others check, or the read
     * throws.
     */
    private lateinit var currentLocation: BeLocation

    companion object

    /**
     * OK clears the second rider and then refreshes recent rider, sender info and promotion state,
     * in that order, after the rider change. Skip only dismisses and calls onStateRefresh.
     */
    private fun showClearBookForOtherDialog() {
        val context = getContext() ?: return
        val dialog = BeDialog.newInstance()
            .setUiState(
                DialogUiState(
                    type = DialogType.SUBTITLE_2_ACTION,
                    description = context.getString(R.string.are_you_sure_you_want_to_cancel_booking_for_other),
                    primaryText = context.getString(R.string.ok),
                    secondaryText = context.getString(R.string.skip)
                )
            )
            .setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
                getBookingViewModel().setRider2(null)
                updateRecentRider()
                updateSenderInfo()
                refreshPromotionState()
            }.setOnSecondaryButtonClick {
                it.dismissAllowingStateLoss()
                onStateRefresh()
            }
        showDialog(dialog)
        // Sent as soon as the dialog is shown, whichever button is pressed later, so it counts
        // views of the prompt rather than confirmed cancellations.
        trackCancelBookForOthersClick()
    }

    private fun trackBefarSettingsClick() {
        // With no selected region the vehicle type falls back to 0, so the source becomes
        // "p_RH_0"; a region with vehicle type 2 gives "p_RH_2".
        val vehicleType = getBookingViewModel().selectedRegion?.vehicleType ?: 0
        val displayName = getFareViewModel().befarSettingsDisplayName()
        // A null tracker makes the safe call skip the event; nothing is queued for later.
        val tracker = BeAppTracking.getTracker(0)
        tracker?.track(
            "select", mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_befar_settings",
                "display_name" to displayName,
                "source" to "p_RH_$vehicleType"
            )
        )
    }

    /**
     * Called from onConfirmBookClick whenever the ride has a subscription id, before the
     * subscription dialog decides whether booking continues.
     */
    private fun trackRequestRideWithSubClick() {
        val tracker = BeAppTracking.getTracker(0)
        tracker?.track(
            "select", mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "request_ride_with_sub"
            )
        )
    }

    private fun handleRiderInfoResult(resultCode: Int) {
        // Any code other than RESULT_OK, including a cancel, leaves the rider info screen closed.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        openRiderInfoScreen()
    }

    /**
     * The stored flag can differ from the argument: with a legacy payment method, passing true
     * still stores false. updateFareDisplay runs in both branches so the shown fare matches the
     * stored flag.
     */
    private fun handleInvoiceResult(isExportInvoice: Boolean) {
        // The cash-like methods never export an invoice
        if (isLegacyMethod(getBookingViewModel().copyRideRequest().selectedPaymentOrCash.paymentMethod)) {
            getBookingViewModel().exportInvoiceInformation2 = false
        } else {
            getBookingViewModel().exportInvoiceInformation2 = isExportInvoice
        }
        updateFareDisplay()
    }

    private fun trackConfirmDriverClick() {
        val tracker = BeAppTracking.getTracker(0)
        tracker?.track(
            "select", mapOf(
                "screen_name" to "benow_homescreen",
                "component_id" to "confirm_driver",
                "source" to getFareViewModel().confirmDriverSource()
            )
        )
    }

    private fun trackScheduleAcceptClick() {
        val vehicleType = getBookingViewModel().selectedRegion?.vehicleType ?: 0
        val displayName = getFareViewModel().scheduleDisplayName()
        val tracker = BeAppTracking.getTracker(0)
        tracker?.track(
            "select", mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_accept_schedule_befar",
                "display_name" to displayName,
                "source" to "p_RH_$vehicleType"
            )
        )

        // The same payload goes to tracker 2 under a separate event name, so one accept click
        // produces two events on two trackers.
        BeAppTracking.getTracker(2)?.track(
            "clever_tap_ride_booking_select_schedule_icon", mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_accept_schedule_befar",
                "display_name" to displayName,
                "source" to "p_RH_$vehicleType"
            )
        )
    }

    /**
     * Nothing happens, not even resetFareState, unless the result is RESULT_OK and carries a
     * RideRequest under "ride_request". The four fields are written first so that the later read
     * through copyRideRequest sees the returned pretip.
     */
    private fun handleBookingResult(resultCode: Int, result: Intent?) {
        val context = context ?: return
        if (resultCode == Activity.RESULT_OK) {
            val driverData = result?.getParcelableExtra<RideRequest>("ride_request") ?: return
            getBookingViewModel().exportInvoiceInformation2 = driverData.isExportInvoiceInformation
            getBookingViewModel().note2 = driverData.note
            getBookingViewModel().corporateNote2 = driverData.corporateNote
            getBookingViewModel().pretipAmount2 = driverData.pretipAmount

            // A null pretip counts as 0, so only a positive amount, for example 5000, triggers the
            // notification.
            val isSetPretip = getBookingViewModel().copyRideRequest().pretipAmount ?: 0L
            if (isSetPretip > 0L) {
                getFareViewModel().notifyPretipSet(Once(Unit))
            }

            // The extra flags a toggled insurance checkbox. The new state is the inverse of the
            // current eligibility getter: if that is true, insurance is set to not applied. The
            // choice and the current time in milliseconds are saved to Prefs.
            val insuranceCheckChange = result?.getBooleanExtra("insurance_checked_change", false) ?: false
            if (insuranceCheckChange) {
                val isCheckBoxEnable = !getBookingViewModel().getIsInsuranceEligible
                getBookingViewModel().setInsuranceApplied(isCheckBoxEnable)
                Prefs.create(context).apply {
                    put("is_checked_insurance", isCheckBoxEnable)
                    put("next_time_checked_insurance", System.currentTimeMillis())
                }
            }

            // Speed info is stored only when both it and a selected region exist. A missing
            // "config_speed_successfully" extra becomes an empty string through orEmpty, and then
            // no message is shown.
            val speedInfo = result?.getParcelableExtra<SpeedInfoEntity>("speed_info")
            val regionSelected = getBookingViewModel().selectedRegion
            if (speedInfo != null && regionSelected != null) {
                getBookingViewModel().speedInfo = speedInfo

                val pairResult = result?.getStringExtra("config_speed_successfully").orEmpty()
                if (pairResult.isNotEmpty()) {
                    getFareViewModel().showSpeedConfigMessage(Once(pairResult))
                }
            }
            val isExportInvoiceInformation = result?.getBooleanExtra("invoice_checked_change", false) ?: false
            if (isExportInvoiceInformation) {
                // The value passed is the one already stored into exportInvoiceInformation2 at the
                // start of this branch.
                getFareViewModel().notifyInvoiceChanged(Once(driverData.isExportInvoiceInformation))
            }

            // Runs only after every returned field has been copied into the view models.
            resetFareState()
        }
    }

    // ==================== RIDE OPERATIONS ====================

    private fun onConfirmBookClick() {
        // onConfirmBooking and the click tracking below run before any guard, so they fire even
        // when a dialog then stops the booking.
        val context = context ?: return
        getFareViewModel().onConfirmBooking()
        trackConfirmBookingClick()
        trackConfirmWithTag()

        val rideRequest = getBookingViewModel().copyRideRequest()
        // A scheduled time of exactly 0.0 is treated as an immediate ride here; any other value
        // also logs the schedule event.
        if (rideRequest.scheduledTime != 0.0) {
            trackScheduleRideClick()
        }
        if (rideRequest.subscribedId != null) {
            trackRequestRideWithSubClick()
        }

        // The guard is skipped once isBookWithoutSubscription is true. Choosing the primary button
        // sets that flag, clears the subscription and its code, and reloads, so the next confirm
        // click passes this check. Back only dismisses.
        val hasSubscription = rideRequest.subscribedId != null
        val isFromPopup = getFareViewModel().isBookWithoutSubscription()
        if (hasSubscription && isFromPopup.not()) {
            showDialog(
                BeDialog.newInstance().setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        title = context.getString(R.string.booking_without_subscription),
                        description = context.getString(R.string.booking_without_subscription_detail),
                        primaryText = context.getString(R.string.booking_without_promotion),
                        secondaryText = context.getString(R.string.back)
                    )
                ).setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    getBookingViewModel().setSubscription(null, null)
                    getFareViewModel().setBookWithoutSubscription(true)
                    getFareViewModel().setSubscriptionCode("")
                    reloadConfirmBooking()
                }.setOnSecondaryButtonClick {
                    it.dismissAllowingStateLoss()
                }
            )
            return
        }

        val listCoupon = rideRequest.listStackCouponSelected
        // Reached only when the subscription guard did not fire. The dialog appears only for a
        // non-empty coupon list while book-without-promotion is still false; the partial flag
        // picks which pair of title and description strings is shown.
        val isNeedConfirmCouponInvalid = listCoupon.isNotEmpty() && !getFareViewModel().isBookWithoutPromotion()
        if (isNeedConfirmCouponInvalid) {
            val isPartialCoupon = getFareViewModel().hasPartialInvalidPromotion()
            val title = if (isPartialCoupon)
                context.getString(R.string.title_partial_invalid_promotion_warning)
            else
                context.getString(R.string.title_invalid_promotion_warning)
            val description = if (isPartialCoupon)
                context.getString(R.string.sub_title_partial_invalid_promotion_warning)
            else
                context.getString(R.string.sub_title_invalid_promotion_warning)
            showDialog(
                BeDialog.newInstance().setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        title = title,
                        description = description,
                        primaryText = context.getString(R.string.label_book_without_promotion),
                        secondaryText = context.getString(R.string.label_choose_other_promotion)
                    )
                ).setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    // Setting the skip and without-promotion flags and clearing the code before
                    // the reload lets the next click pass this guard. The other button instead
                    // resets the promotion and opens promotion selection.
                    getBookingViewModel().setSkipPromotion(true)
                    getFareViewModel().setBookWithoutPromotion(true)
                    getFareViewModel().setPromotionDismissed(true)
                    getFareViewModel().setPromotionCode("")
                    reloadConfirmBooking()
                    trackPopupBookingWithoutPromo()
                }.setOnSecondaryButtonClick {
                    dialog ->
                    dialog.dismissAllowingStateLoss()
                    resetPromotion()
                    openPromotionSelection()
                }
            )
            return
        }

        // Debt validation
        val debtMoney = Data.currentUser()?.debtMoney ?: 0
        val debtSkipMethod = listOf(1, 18)
        if (debtMoney > 0 && !debtSkipMethod.contains(rideRequest.selectedPaymentOrCash.paymentMethod)) {
            val bottomSheet = BeDialog.newInstance()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT_ICON,
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        contentType = DialogContentType.CUSTOM,
                        title = context.getString(R.string.status_payment_failed),
                        primaryText = context.getString(R.string.go_to_payment_btn),
                        secondaryText = context.getString(R.string.pay_later_btn),
                        iconId = R.drawable.be_ics_picon_userinterface_warning24,
                        primaryTextColor = BeColorUsage.warningColor(),
                        secondaryTextColor = BeColorScheme.warningBackgroundColor()
                    )
                )
                .setContent {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = context.getString(R.string.message_payment_failed),
                            textAlign = TextAlign.Center
                        )
                        // Formatted with the default locale; in a US locale, a debt of 15000 shows
                        // as "15,000".
                        Text(
                            text = NumberFormat.getInstance().format(debtMoney),
                            textAlign = TextAlign.Center
                        )
                    }
                }
                .setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                }
                .setOnSecondaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                }
            showDialog(bottomSheet)
            return
        }
        // region logic dialog book for others
        val isSupportRide = getBookingViewModel().selectedRegion?.allowBookForOthers == true
        // The dialog needs all six conditions at once: a normal or multi-destination booking, a
        // region allowing book-for-others, a stored active-trip count of 0, distance above the
        // threshold, no rider set, and no value yet in bookForOthersState.
        val numberOfTransport = Prefs.create(context).getInt2("number of transport trips which are active", 0)
        // A missing pickup point is measured as LatLng(0.0, 0.0).
        val pickUpLatLng = rideRequest.pickUpLatLng ?: LatLng(0.0, 0.0)
        val currentLatLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        val distance = SphericalUtil.computeDistance(
            pickUpLatLng,
            currentLatLng
        )
        // The threshold falls back to 500.0 when Data supplies none. A computed distance of 800.0
        // against that default passes the distance condition; 300.0 does not.
        val maxDistance = Data.bookForOthersDistance() ?: 500.0
        val validBookingType = listOf(BeBookingEnums.NORMAL, BeBookingEnums.MULTI_DESTINATION)
        val isNeedShowDialogBookForOthers =
            (rideRequest.bookingEnums in validBookingType) &&
                    isSupportRide &&
                    numberOfTransport == 0 &&
                    distance > maxDistance &&
                    rideRequest.rider == null &&
                    getFareViewModel().bookForOthersState().value == null
        if (isNeedShowDialogBookForOthers) {
            val dialog = BeDialog.newInstance()
            dialog.setUiState(
                DialogUiState(
                    type = DialogType.TITLE_ACTION,
                    contentType = DialogContentType.CUSTOM,
                    title = context.getString(R.string.book_for_other_title),
                    primaryText = context.getString(R.string.book_for_other_second_action),
                    enabledDraggable = true
                )
            ).setContent {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier,
                        painter = painterResource(id = R.drawable.be_bg_book_for_orther),
                        contentDescription = ""
                    )

                    Text(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .fillMaxWidth(0.6f),
                        text = context.getString(R.string.book_for_other_dialog_desc)
                    )
                }
            }.setOnPrimaryButtonClick { dialog->
                dialog.dismissAllowingStateLoss()
                // prepareBooking must run before continueBookForOthers, the same order used after
                // the safety warning.
                prepareBooking()
                continueBookForOthers()
            }
            showDialog(dialog)
            trackBookForOthersDialogView()
        } else {
            // end region logic dialog book for others
            val regionSelected = getBookingViewModel().selectedRegion
            // Counts how many times the round-trip warning has been shown, read from Prefs with a
            // default of 0.
            val isShowSafetyModeDialog = Prefs.create(context).getInt2("key_warning_be_far_count", 0)
            val supportRoundTrip = regionSelected?.supportRoundTrip ?: false
            val termLink = regionSelected?.infoTitle ?: ""
            val content = regionSelected?.infoText ?: ""
            // The read-more line appears only when both the region's info title and info text are
            // non-empty. The title is the string parsed as the URI opened by ACTION_VIEW.
            val canShowSafetyModeWarning = termLink.isNotEmpty() && content.isNotEmpty()
            // The warning appears at most three times in total. Stored counts 0, 1 and 2 show it
            // and are raised before the dialog opens, so a cancelled warning still counts. At 3
            // the flow goes straight to closeBookingActivity.
            if (supportRoundTrip && isShowSafetyModeDialog < 3) {
                Prefs.create(context).put("key_warning_be_far_count", isShowSafetyModeDialog + 1)
                val readDetailLabel = context.getString(R.string.read_more)
                val dialog = BeDialog.newInstance()
                dialog.setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_2_ACTION,
                        contentType = DialogContentType.CUSTOM,
                        primaryText = context.getString(R.string.ok),
                        secondaryText = context.getString(R.string.cancel)
                    )
                ).setContent {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_be_far_warning),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth(0.9f)
                        )
                        Text(
                            text = content,
                            textAlign = TextAlign.Center
                        )
                        if (canShowSafetyModeWarning) {
                            Text(
                                modifier = Modifier.clickable {
                                    Intent(Intent.ACTION_VIEW, Uri.parse(termLink)).apply {
                                        startActivity(this)
                                    }
                                },
                                text = stringResource(id = R.string.read_more_with_value, readDetailLabel),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }.setOnPrimaryButtonClick {
                    it.dismissAllowingStateLoss()
                    // OK prepares the booking and then continues past the warning. Cancel only
                    // dismisses and hands off to onSafetyWarningCancelled.
                    prepareBooking()
                    continueAfterSafetyWarning()
                }.setOnSecondaryButtonClick {
                    it.dismissAllowingStateLoss()
                    onSafetyWarningCancelled()
                }
                showDialog(dialog)
            } else {
                // Reached when the region does not support round trips or the warning has already
                // been shown three times.
                closeBookingActivity()
            }
        }

    }
}
