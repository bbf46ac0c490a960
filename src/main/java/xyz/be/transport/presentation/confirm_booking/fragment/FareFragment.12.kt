/*
 * Drives the fare step of booking a ride by reacting to the outcome of an accept-now request. A
 * result or an error sends the user on to a dialog, a web payment page, an external app, the QR
 * scanner or the next booking screen. Booking state is read and written through
 * confirmBookingViewModel, and fare and route state through fareViewModel. Whenever a session is
 * handed off while stacked coupons are selected, the session id and coupon codes are written to
 * promotionStore in a lifecycle-bound IO coroutine. Analytics events go through BeAppTracking
 * tracker 0 and are skipped when that tracker is unavailable.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import org.koin.android.ext.android.inject
import xyz.be.common.launchIoInLifecycle
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.data.enums.RouteDirectionEnums
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.live_activities.LiveActivitiesService
import xyz.be.customer.wallet.EWalletWebViewActivity
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.presentation.confirm_booking.uistate.AcceptBeNowError
import xyz.be.transport.presentation.confirm_booking.uistate.AcceptBeNowResult
import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareResult
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.utils.extype.BeLocation

class FareFragment : Fragment(R.layout.fragment_fare), OnMapReadyCallback {

    private val navigator: AppNavigator by inject()
    private val locationProvider: AppLocationProvider by inject()

    /**
     * Nullable so it can be released when the view is gone; the dialog click handlers below
     * dereference it with !!, so they assume the view still exists when a button is clicked.
     */
    private var binding: FragmentFareBinding? = null
    private var driverMarkers: List<Marker>? = null

    private var googleMap: GoogleMap? = null
    private var currentLocation: BeLocation? = null
    private var bottomSheet2: BeBottomSheet? = null
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; the callback's boolean says whether the requested permission was
     * granted and is passed to onLocationPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onLocationPermissionResult(isGranted)
        }

    /**
     * Chooses a reaction by errorMessage.flag: two server flags show dialogs, the three companion
     * codes hand the session off to a payment page, an external app or the QR scanner, and any
     * other flag shows a generic dialog. Nothing runs, tracking included, when activity is null.
     * Every other path ends with trackDriverResponse(true, flag, message).
     */
    private fun handleAcceptBeNowError(errorMessage: AcceptBeNowError) {
        val context = activity ?: return
        when (errorMessage.flag) {
            ApiResponseFlags.FARE_MIGHT_BE_UPDATED.flag -> {
                showDialog(
                    BeDialog.newInstance().setUiState(
                        DialogUiState(
                            dialogType = DialogType.SUBTITLE_ACTION,
                            message = errorMessage.message,
                            primaryButtonTitle = context.getString(R.string.ok_string)
                        )
                    ).setOnPrimaryButtonClick {
                        // dismissAllowingStateLoss lets the dismissal go through even if the host
                        // state has already been saved.
                        it.dismissAllowingStateLoss()

                        // Drops the accept-now choice by clearing the driver, turning beNow off,
                        // hiding its container and clearing fare state, then runs
                        // onSubscriptionRefreshed.
                        val confirmBookingViewModel = confirmBookingViewModel
                        confirmBookingViewModel.setDriver2(null)
                        confirmBookingViewModel.setBeNow2(false)
                        binding!!.beNowContainer.visibility = View.GONE
                        fareViewModel.clearBeNowState()
                        onSubscriptionRefreshed()
                    }
                )
            }

            ApiResponseFlags.INVALID_COUPON.flag -> {
                showDialog(
                    BeDialog.newInstance().setUiState(
                        DialogUiState(
                            dialogType = DialogType.TITLE_2_ACTION_VERTICAL,
                            title = context.getString(R.string.booking_without_promotion),
                            message = errorMessage.message,
                            primaryButtonTitle = context.getString(R.string.booking_without_promotion),
                            secondaryButtonTitle = context.getString(R.string.back)
                        )
                    ).setOnPrimaryButtonClick {
                        it.dismissAllowingStateLoss()
                        // The flag is set before retryAcceptBeNow so the retried request is made
                        // with the invalid stacked promotion ignored; promotion state is refreshed
                        // afterwards.
                        confirmBookingViewModel.setIgnoreInvalidStackPromotionBeNow2(true)
                        retryAcceptBeNow()
                        refreshPromotionState()
                    }.setOnSecondaryButtonClick {
                        it.dismissAllowingStateLoss()
                        // Backing out undoes the accept-now choice the same way as the fare-update
                        // case and also resets the promotion selection.
                        val confirmBookingViewModel = confirmBookingViewModel
                        confirmBookingViewModel.setDriver2(null)
                        confirmBookingViewModel.setBeNow2(false)
                        binding!!.beNowContainer.visibility = View.GONE
                        fareViewModel.clearBeNowState()
                        onSubscriptionRefreshed()
                        resetPromotionSelection()
                    }
                )
            }

            OPEN_EWALLET_WEB_PAYMENT -> {
                // Stored before leaving the screen, as in the other hand-off cases, so the view
                // model holds the session id while the user is away.
                confirmBookingViewModel.setSessionId2(errorMessage.sessionId)
                // Started from the host activity rather than the fragment, so the result tagged
                // REQUEST_CODE_EWALLET is delivered to the activity's onActivityResult.
                context.startActivityForResult(
                    EWalletWebViewActivity.createIntent(
                        context,
                        "new_payment",
                        errorMessage.html,
                        "",
                        url = errorMessage.url
                    ),
                    REQUEST_CODE_EWALLET
                )
                // Slides the new screen in from the bottom while the current one holds still.
                context.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
                // Coupons are saved only when at least one stacked coupon is selected; an empty
                // list writes nothing. commit is called after both saves.
                val couponCodes = confirmBookingViewModel.copyRideRequest().listStackCouponSelected
                if (couponCodes.isNotEmpty()) {
                    launchIoInLifecycle {
                        promotionStore.saveSessionId(errorMessage.sessionId)
                        promotionStore.saveCoupons(couponCodes)
                        promotionStore.commit()
                    }
                }
            }
            OPEN_DEEP_LINK -> {
                confirmBookingViewModel.setSessionId2(errorMessage.sessionId)
                try {
                    // getPackageInfo throws when the package is not installed, which moves control
                    // to the outer catch and the store fallback.
                    context.packageManager.getPackageInfo(errorMessage.deepLinkInfo?.appPackageId ?: "", 0)
                    try {
                        // A failed launch, for example when no activity handles the link, is
                        // swallowed so the flow still reaches the coupon save below.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(errorMessage.deepLinkInfo?.deeplink ?: "")
                            )
                        )
                    } catch (e: Exception) {
                        // Ignore a failed deep link launch
                    }
                } catch (e: Exception) {
                    // App not installed: open its store page
                    try {
                        // Tries the store app's market scheme first; if no activity handles it,
                        // the catch opens the store's web page instead.
                        val str = """market://details?id=${errorMessage.deepLinkInfo?.appPackageId ?: ""}"""
                        val uri = Uri.parse(str)
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        val uri =
                            Uri.parse("https://play.google.com/store/apps/details?id=${errorMessage.deepLinkInfo?.appPackageId ?: ""}")
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
                val couponCodes = confirmBookingViewModel.copyRideRequest().listStackCouponSelected
                if (couponCodes.isNotEmpty()) {
                    launchIoInLifecycle {
                        promotionStore.saveSessionId(errorMessage.sessionId)
                        promotionStore.saveCoupons(couponCodes)
                        promotionStore.commit()
                    }
                }
            }
            OPEN_QR -> {
                confirmBookingViewModel.setSessionId2(errorMessage.sessionId)
                // The scanner opens at once if camera permission is already held; otherwise
                // permissionLauncher asks for it, and the answer goes to
                // onLocationPermissionResult.
                if (hasCameraPermission()) {
                    openQrScanner()
                } else {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }

                val couponCodes = confirmBookingViewModel.copyRideRequest().listStackCouponSelected
                if (couponCodes.isNotEmpty()) {
                    launchIoInLifecycle {
                        promotionStore.saveSessionId(errorMessage.sessionId)
                        promotionStore.saveCoupons(couponCodes)
                        promotionStore.commit()
                    }
                }
            }
            else -> {
                // A titled dialog is used only when a title is present, so a title of "Busy" gives
                // TITLE_ACTION and a blank title gives SUBTITLE_ACTION.
                val titleType = if (errorMessage.title.isNotEmpty()) {
                    DialogType.TITLE_ACTION
                } else {
                    DialogType.SUBTITLE_ACTION
                }
                showDialog(
                    BeDialog.newInstance().setUiState(
                        DialogUiState(
                            dialogType = titleType,
                            title = errorMessage.title,
                            message = errorMessage.message.ifEmpty {
                                // Falls back to a generic message when the error carries none.
                                context.getString(R.string.common_error_message)
                            },
                            primaryButtonTitle = context.getString(R.string.ok_string)
                        )
                    )
                        .setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
                )
            }
        }
        // The numeric flag is converted to a string for the tracker.
        trackDriverResponse(true, errorMessage.flag.toString(), errorMessage.message)
    }

    /**
     * Handles the success path: stores the session id, calls closeBookingActivity and then
     * refreshBookingActivity, and starts LiveActivitiesService when a context exists. It then
     * saves any selected stacked coupons with the session id and tracks the driver response using
     * default arguments.
     */
    private fun handleAcceptBeNowResult(acceptNowResult: AcceptBeNowResult) {
        confirmBookingViewModel.setSessionId2(acceptNowResult.sessionId)
        closeBookingActivity()
        refreshBookingActivity()
        context?.let { LiveActivitiesService.start(it) }
        val couponCodes = confirmBookingViewModel.copyRideRequest().listStackCouponSelected
        if (couponCodes.isNotEmpty()) {
            launchIoInLifecycle {
                promotionStore.saveSessionId(acceptNowResult.sessionId)
                promotionStore.saveCoupons(couponCodes)
                promotionStore.commit()
            }
        }
        trackDriverResponse()
    }

    private fun refreshBookingActivity() {
        val activity = activity
        // Only a ConfirmBookingActivity host receives onBookingAccepted; any other host is left
        // untouched.
        if (activity is ConfirmBookingActivity) {
            activity.onBookingAccepted()
        }
    }

    private fun requestRouteUpdate() {
        // Both a context and a selected region are required; if either is missing, no route is
        // requested.
        val ctx = context ?: return
        val vehicleRegion = confirmBookingViewModel.selectedRegion ?: return
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        fareViewModel.requestRoute(ctx, rideRequest, vehicleRegion)
    }

    /**
     * Records the journey source and opens drop-off search with the destination-first and returned
     * flags. It then finishes the host activity so this screen is left, and tracks the back click
     * last.
     */
    private fun navigateToDropOff() {
        val ctx = activity ?: return
        TransJourneyTracker.remember("ride_confirm_booking")
        navigator.toPickUpDropOffSearch(ctx, confirmBookingViewModel.copyRideRequest(), "DROP_OFF", isReturned = true, isDestinationFirst = true)
        ctx.finish()
        trackBackFromFareClick()
    }

    private fun openRiderInfoScreen() {
        val context = activity ?: return
        // onOpenRiderInfo runs before the region check, so it is called even when no region is
        // selected and no form opens.
        fareViewModel.onOpenRiderInfo()
        val region = confirmBookingViewModel.selectedRegion ?: return
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        // Missing rider fields become empty strings, and the source tag is p_RH_ followed by
        // vehicleType, so vehicleType 2 gives p_RH_2.
        navigator.toUserInfoForm(
            context,
            USER_INFO_FORM_REQUEST,
            rideRequest.rider?.name ?: "",
            rideRequest.rider?.phoneNo ?: "",
            rideRequest.rider?.descriptionTag ?: "",
            rideRequest.rider?.inputDescription ?: "",
            "p_RH_${region.vehicleType}"
        )
    }

    private fun trackCancelForOthersPopup() {
        val region = confirmBookingViewModel.selectedRegion
        // With no region selected the source becomes p_RH_0.
        val regionType = region?.vehicleType ?: 0
        val tracker = BeAppTracking.getTracker(0) ?: return
        tracker.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_cancel_book_for_others",
                "item_id" to "1",
                "source" to "p_RH_$regionType"
            )
        )
    }

    private fun trackDefaultFareScreen() {
        // Sends a component_view event only if tracker 0 exists.
        val tracker = BeAppTracking.getTracker(0) ?: return
        tracker.track(
            "component_view", mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "display_default_fare_screen"
            )
        )
    }

    private fun refreshFare() {
        // Recalculates for the selected region, passing unPaidDebtInfo from the last fare result,
        // or null if no result exists yet; without a region nothing happens.
        val region = confirmBookingViewModel.selectedRegion ?: return
        val fareResult = fareViewModel.calculateFareResult
        fareViewModel.recalculateFare(
            region,
            fareResult?.unPaidDebtInfo
        )
    }

    private fun trackBtsScheduleView() {
        val tracker = BeAppTracking.getTracker(0) ?: return
        tracker.track("select", mapOf(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "confirm_bts_schedule"
        ))
    }

    private fun applyCalculatedFare(fareResult: CalculateFareResult) {
        // Only the booking enums from the fare result are copied into the booking view model.
        confirmBookingViewModel.setBookingEnums2(fareResult.bookingEnums)
    }

    private fun updateRouteForDirection() {
        val region = confirmBookingViewModel.selectedRegion
        // Crow-flight regions draw through drawRouteOnMap(true); any other direction type,
        // including no selected region, draws the vehicle route.
        if (region?.routeDirectionType == RouteDirectionEnums.ROUTE_DIRECTION_CROW_FLIGHT) {
            drawRouteOnMap(true)
        } else {
            drawVehicleRoute()
        }
    }

    /**
     * The request codes tag results returned to the host, and the three flag codes are compared
     * against AcceptBeNowError.flag in handleAcceptBeNowError.
     */
    companion object {
        //Request code
        private const val USER_INFO_FORM_REQUEST = 9003
        private const val REQUEST_CODE_EWALLET = 9007

        // Accept Be Now error flags handled without a dialog
        private const val OPEN_EWALLET_WEB_PAYMENT = 895
        private const val OPEN_DEEP_LINK = 909
        private const val OPEN_QR = 910
    }
}
