/*
 * Derives the fare section of a ride confirm-booking screen from the region and ride request held
 * by the booking view model, then writes promotion, pre-tip and schedule state into the fare view
 * model. One-shot signals such as toasts are wrapped in Once before being handed over.
 * Collaborators are Lazy values, resolved on first access. Most methods return early when the
 * fragment has no context or no region is set, so they do nothing before attachment. Analytics
 * events go through BeAppTracking, and a single cancel-fee bottom sheet is replaced each time it
 * is shown.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.user.UserManager
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.store.PromotionStore
import xyz.be.model.PreTipConfig
import xyz.be.model.PreTipModel
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeDetailInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FarePromotionToast
import xyz.be.utils.Once

/**
 * Implements OnMapReadyCallback, so map setup can be driven from this fragment.
 */
class FareFragment : Fragment(), OnMapReadyCallback {

    private val confirmBookingViewModel: Lazy<*>
    private val isIntroScreenEnabled: Lazy<Boolean>
    private var binding: FragmentFareBinding? = null
    private val promotionStore: Lazy<PromotionStore>
    /**
     * Holds the cancel-fee sheet currently shown, so the next showCancelFeeDetailDialog call can
     * dismiss it before creating another.
     */
    private var bottomSheet2: BeBottomSheet? = null

    private val userManager: Lazy<UserManager>
    private val appNavigator: Lazy<*>
    private val bottomSheetBehavior: Lazy<*>

    private val transportSelectPromotionListener: TransportSelectPromotionListener

    private fun getUserManager(): UserManager = userManager.value

    private fun getPromotionStore(): PromotionStore = promotionStore.value

    /**
     * Only fires the subscribe-view tracking call; it changes no fare state itself.
     */
    private fun refreshFareState() {
        trackBeOneSubscribeView()
    }

    private fun trackActivateInsurance() {
        val region = getBookingViewModel().getRegion()
        // A null region falls back to 0, which gives a source of "p_RH_0".
        val vehicleType = region?.vehicleType ?: 0
        val buttonText = getFareViewModel().getInsuranceText()

        // The safe call means no event is sent when getTracker(0) returns null.
        BeAppTracking.getTracker(0)?.track(
            "activate_insurance",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_activate_insurance",
                "display_name" to buttonText,
                "source" to "p_RH_$vehicleType",
                "timestamp" to System.currentTimeMillis().toString()
            )
        )
    }

    /**
     * Rebuilds the region's pre-tip config, stores it, and cleans up a pre-tip already placed on
     * the request when pre-tip is no longer offered.
     */
    private fun updatePreTipConfig() {
        val context = context ?: return
        val region = getBookingViewModel().getRegion() ?: return
        val preTipConfig = region.preTipConfig ?: return
        val bookRequest = getBookingViewModel().getRideRequest()

        // A null flag counts as unavailable.
        val isPreTipAvailable = preTipConfig.preTipAvailable == true
        // Suggestions are kept only when pre-tip is available, and each is rebuilt with false as
        // its last argument, whatever state it had before.
        val suggestions = if (isPreTipAvailable) {
            preTipConfig.preTipSuggestion?.map {
                PreTipModel(it.amount, it.images, it.id, false)
            } ?: emptyList()
        } else {
            emptyList()
        }
        val newPreTipConfig = PreTipConfig(
            isPreTipAvailable,
            preTipConfig.disabledMessage,
            suggestions
        )

        // Stored before the checks below, so the view model holds the rebuilt config even when no
        // dialog follows.
        getBookingViewModel().setPreTipConfig(newPreTipConfig)

        if (isPreTipAvailable.not()) {
            // A null pretipAmount counts as 0. For example, pre-tip turned off while the request
            // carries 5000 enters this branch, but 0 does not.
            if ((bookRequest.pretipAmount ?: 0L) > 0L) {
                getFareViewModel().setNearByDriversOnce(Once(null))
                // Without a disabled message no dialog is shown, so the pre-tip is not reset on
                // this path.
                if (!newPreTipConfig.disabledMessage.isNullOrEmpty()) {
                    showDialog(
                        BeDialog
                            .newInstance()
                            .setUiState(
                                DialogUiState(
                                    type = DialogType.SUBTITLE_ACTION,
                                    subtitle = newPreTipConfig.disabledMessage,
                                    primaryButtonLabel = context.getString(R.string.ok)
                                )
                            )
                            .setOnPrimaryButtonClick {
                                // The dialog is dismissed first, then the pre-tip is reset, then
                                // the subscription refresh runs against the reset request.
                                it.dismissAllowingStateLoss()
                                getBookingViewModel().resetPreTip()
                                onSubscriptionRefreshed()
                            }
                    )
                }
            }
        }
    }

    /**
     * Takes one of two paths: subscription pricing when the request has a subscribedId, otherwise
     * coupon selection. Each path ends with an updatePromotion or updatePromotionText call.
     */
    private fun updatePromoState() {
        val context = context ?: return

        val region = getBookingViewModel().getRegion() ?: return
        val bookRequest = getBookingViewModel().getRideRequest()

        if (bookRequest.subscribedId != null) {
            // An empty coupon title leaves the selected payment id untouched.
            val couponTitle = region.regionFare?.couponTitle ?: ""
            if (couponTitle.isNotEmpty()) {
                getFareViewModel().setSelectedPaymentId(couponTitle)
            }
            val isSubscribePromoUsed = region.regionFare?.isUsingSubscription == true
            val promoMessage = region.regionFare?.canUsePromoMsg ?: ""
            val isPromoEnable =
                region.regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.VALID
            // Prefers the region's coupon title and falls back to the id already selected.
            val selectedPaymentId =
                couponTitle.ifEmpty { getFareViewModel().getSelectedPaymentId() }
            // The toast flag is false whenever the subscription promo is unused, so isPromoEnable
            // only matters once it is in use.
            if (promoMessage.isNotEmpty()) {
                if (isSubscribePromoUsed.not()) {
                    getFareViewModel()
                        .setAcceptBeNowOnce(Once(FarePromotionToast(false, promoMessage)))
                } else {
                    getFareViewModel()
                        .setAcceptBeNowOnce(Once(FarePromotionToast(isPromoEnable, promoMessage)))
                }
            }
            getFareViewModel().setDefaultVisible(isPromoEnable)
            getFareViewModel().setSessionId(promoMessage)
            getFareViewModel().updatePromotionText(isPromoEnable, selectedPaymentId)
        } else {
            getFareViewModel().setDefaultVisible(true)
            getFareViewModel().setSessionId("")

            // If the user changed coupons, their list is used even when empty. Otherwise only the
            // region's best coupon is used, or nothing if there is none.
            val streamStackCouponList = bookRequest.listStackCouponSelected
            val stackSelectedStackCoupon = region.optBestCoupon()

            val listSelectedCoupon = if (bookRequest.isChangedStackCoupon) {
                streamStackCouponList
            } else {
                if (stackSelectedStackCoupon != null) listOf(stackSelectedStackCoupon) else emptyList()
            }
            // Only the first coupon is compared with the best coupon and checked for the error
            // marker.
            val voucherSelectedStackCoupon = listSelectedCoupon.getOrNull(0)
            // No coupon at all clears the selection, re-enables promo entry and shows the plain
            // promo label with count 0.
            if (listSelectedCoupon.isEmpty()) {
                getBookingViewModel().setSelectedCoupons(emptyList())
                getFareViewModel().setExpandable(true)
                getFareViewModel().setPromoEnabled(true)
                getFareViewModel().setSelectedVehicleId("")
                getFareViewModel().updatePromotion(
                    false,
                    false,
                    context.getString(R.string.label_promo),
                    0
                )
                return
            }

            // True only when a best coupon exists and equals the first selected one. A user-chosen
            // list led by a different coupon gives false, and the selection is not stored.
            val isSameWithFare = stackSelectedStackCoupon != null && stackSelectedStackCoupon == voucherSelectedStackCoupon
            if (isSameWithFare) {
                getBookingViewModel().setSelectedCoupons(listSelectedCoupon)
            }

            val couponTitle = voucherSelectedStackCoupon?.title
            // A title containing this marker turns the promo off and shows a not-available toast
            // instead.
            if (couponTitle?.contains("error_deep_link") == true) {
                val errorMessage = context.getString(R.string.the_promotion_is_not_available)
                getFareViewModel().setAcceptBeNowOnce(Once(FarePromotionToast(false, errorMessage)))
                getFareViewModel().setExpandable(false)
                getFareViewModel().setPromoEnabled(false)
                getFareViewModel().setSelectedVehicleId(errorMessage)
                getFareViewModel().updatePromotion(true, false, context.getString(R.string.label_promo), 0)
                return
            }

            if (isSameWithFare) {
                // Reads bestFare here, while the other branch reads regionFare.
                val regionFare = region.bestFare
                // PARTIAL_VALID enables the promo but leaves it non-expandable and the count at 0.
                // Only VALID gives a count of 1.
                val isPromoEnable =
                    regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.VALID || regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.PARTIAL_VALID
                val isSubscriptionEnabled = regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.VALID
                val message = regionFare?.canUsePromoMsg ?: ""

                getFareViewModel().setExpandable(isSubscriptionEnabled)
                getFareViewModel().setPromoEnabled(isPromoEnable)
                getFareViewModel().setSelectedVehicleId(message)
                if (message.isNotEmpty()) {
                    getFareViewModel()
                        .setAcceptBeNowOnce(
                            Once(
                                FarePromotionToast(
                                    isSubscriptionEnabled,
                                    message
                                )
                            )
                        )
                }
                getFareViewModel().updatePromotion(true, isPromoEnable, context.getString(R.string.label_promo), if (isSubscriptionEnabled) 1 else 0)
            } else {
                val isSubscriptionEnabled =
                    region.regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.VALID
                val isPromoEnable =
                    region.regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.VALID || region.regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.PARTIAL_VALID
                // The count adds both list sizes. For example, 2 promo ids and 1 coupon id give 3,
                // and an id found in both lists is counted twice.
                val validPromoId = (region.regionFare?.validPromoIds ?: emptyList()) + (region.regionFare?.validCouponIds ?: emptyList())
                val validCount = validPromoId.size
                val message = region.regionFare?.canUsePromoMsg ?: ""

                getFareViewModel().setExpandable(isSubscriptionEnabled)
                getFareViewModel().setPromoEnabled(isPromoEnable)
                getFareViewModel().setSelectedVehicleId(message)
                if (message.isNotEmpty()) {
                    getFareViewModel()
                        .setAcceptBeNowOnce(
                            Once(
                                FarePromotionToast(
                                    isSubscriptionEnabled,
                                    message
                                )
                            )
                        )
                }
                getFareViewModel().updatePromotion(true, isPromoEnable, context.getString(R.string.label_promo), validCount)
            }
        }
    }

    private fun isIntroScreenEnabled(): Boolean = isIntroScreenEnabled.value

    /**
     * Uses the activity as context and returns without tracking when the fragment is detached.
     */
    private fun showRiderIntroOrContact(shouldShowIntroScreen: Boolean) {
        val context = activity ?: return
        val bookRequest = getBookingViewModel().getRideRequest()
        if (getCommonSharedPref().isRiderIntroEnabled() && shouldShowIntroScreen) {
            // The book-for-self screen opens only when both rider name and phone are empty.
            // Otherwise the rider info screen opens.
            if (bookRequest.rider?.name.isNullOrEmpty() && bookRequest.rider?.phoneNo.isNullOrEmpty()) {
                // 9011 is the request code the result of this screen comes back with
                getNavigator().navigateToBookForSelf(context, true, 9011)
            } else {
                openRiderInfoScreen()
            }
        } else {
            openRiderInfoScreen()
        }
        // Tracking runs on every path that reaches this point.
        trackBookForOthersSelect()
    }

    private fun showCancelFeeDetailDialog(info: FareCancelFeeDetailInfo) {
        val context = this.context ?: return

        // Collapses the main sheet before the cancel-fee sheet appears over it.
        getBottomSheetBehavior().state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheet2?.dismissAllowingStateLoss()
        // Cleared first so a failure in building the new sheet does not leave the dismissed one
        // referenced.
        bottomSheet2 = null

        bottomSheet2 = BeBottomSheet.newInstance().setUiState(
            BottomSheetUiState(
                title = context.getString(R.string.cancel_fee_title),
                ignoreDragging = true
            ))
            .setContent { cancelFeeDetailDialogContent(info, this@FareFragment) }

        // Shown on the child fragment manager, so the sheet is tied to this fragment.
        bottomSheet2?.show(childFragmentManager, "ScheduleBottomSheet")
    }

    private fun trackPopupBookingWithoutPromo() {
        val region = getBookingViewModel().getRegion()
        val vehicleType = region?.vehicleType ?: 0

        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_booking_without_promo",
                "item_id" to "1",
                "source" to "p_RH_$vehicleType"
            )
        )
    }


    /**
     * Refreshes schedule display state for the current request and region.
     */
    private fun onBookingRequested() {
        val context = context ?: return
        val region = getBookingViewModel().getRegion() ?: return
        val bookRequest = getBookingViewModel().getRideRequest()

        // Any non-zero scheduledTime triggers the directions signal, including negative values.
        if (bookRequest.scheduledTime != 0.0) {
            getFareViewModel().setVehicleDirectionsOnce(Once(Unit))
        }
        // Runs whether or not the request is scheduled.
        getFareViewModel().updateSchedule(context, bookRequest, region)
    }

}
