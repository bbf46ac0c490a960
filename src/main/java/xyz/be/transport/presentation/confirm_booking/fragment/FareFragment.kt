/*
 * Drives the fare step of ride booking: it turns a calculated fare into a selected vehicle region
 * and then runs a fixed sequence of display, refresh and tracking steps. Booking state lives in
 * the shared ConfirmBookingViewModel, while FareViewModel holds fare-specific state such as
 * loading, fare data and driver assignment. Results from other screens come back through
 * handleActivityResult, which routes each request code to a handler that writes into the shared
 * view model and then triggers recalculation. Event-center and location listeners are created once
 * as fields and registered together, and each forwards its payload to a fragment handler.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.CreateBeOneOrderListener
import xyz.be.core.SelectSubscriptionListener
import xyz.be.core.SubscriptionInfo
import xyz.be.core.TransportEWalletPaymentSuccessListener
import xyz.be.core.TransportSelectPromotionInfo
import xyz.be.core.TransportSelectPromotionListener
import xyz.be.core.TransportTripNoDriverListener
import xyz.be.core.TripNoDriverInfo
import xyz.be.core.data.enums.RouteDirectionEnums
import xyz.be.core.data.models.Driver
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.Rider
import xyz.be.core.location.AppLocationUpdateListener
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.home.models.BeNowDriverInfo
import xyz.be.customer.newHome.extension.getCdpTrackingModel
import xyz.be.customer.wallet.EWalletWebViewActivity
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareResult
import xyz.be.transport.presentation.confirm_booking.uistate.FareScheduleSettingInfo
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.utils.extype.BeLocation
import android.view.View
import androidx.fragment.app.activityViewModels
import xyz.be.common.launchIoInLifecycle
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarPadding
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState
import xyz.be.transport.presentation.confirm_booking.uistate.CancelBeNowError
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeDetailInfo
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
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
import androidx.compose.ui.text.AnnotatedString
import com.google.android.gms.maps.model.LatLng
import java.text.NumberFormat
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.ui.payment.isLegacyMethod
import xyz.be.customer.speed.SpeedInfoEntity
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil
import xyz.be.utils.Once
import xyz.be.core.data.session.CachedData
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.home.fragments.BeNowActivity
import xyz.be.core.ui.payment.isPaymentErrorFlagged
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.customer.MoreOptionsActivity
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Calendar
import xyz.be.core.config.RemoteConfig
import xyz.be.customer.newHome.widgets.QueueSnackBar
import xyz.be.customer.utils.Utils
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareAddressInfo
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareBeNowDriverInfo
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareBottomActionInfo
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareMiddleActionInfo
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareVehiclePricesInfo
import xyz.be.transport.presentation.confirm_booking.utils.createScaledMarkerBitmap
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointMarkerBitmap
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.PolylineOptions
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.transport.presentation.ultis.map_utils.CustomUtil
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.pm.PackageManager
import androidx.core.graphics.ColorUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xyz.be.customer.store.PromotionStore
import xyz.be.transport.presentation.confirm_booking.utils.createPlaceholderBitmap
import android.Manifest
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.location.LocationManager
import android.util.Property
import kotlin.math.atan
import xyz.be.customer.markdown.MarkDownActivity
import xyz.be.transport.presentation.confirm_booking.utils.SphericalInterpolator
import androidx.activity.result.ActivityResultLauncher
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.location.lastLocation
import xyz.be.customer.live_activities.LiveActivitiesService
import xyz.be.transport.presentation.confirm_booking.uistate.AcceptBeNowError
import xyz.be.transport.presentation.confirm_booking.uistate.AcceptBeNowResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.customer.DeepLinkActivity
import xyz.be.transport.presentation.confirm_booking.utils.createCurrentLocationBitmap
import xyz.be.core.user.UserManager
import xyz.be.model.PreTipConfig
import xyz.be.model.PreTipModel
import xyz.be.transport.presentation.confirm_booking.uistate.FarePromotionToast
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareError
import xyz.be.transport.presentation.confirm_booking.uistate.RequestRideError

class FareFragment : Fragment(R.layout.fragment_fare), OnMapReadyCallback {

    private val appLocationProvider: AppLocationProvider by inject()

    internal val appNavigator: AppNavigator by inject()

    internal val binding: FragmentFareBinding
        get() = _binding!!
    private fun getBinding() = binding
    private fun requireBinding() = binding

    /**
     * Cleared, together with hasReasonBeenSet, by both resetDialogFlags and resetRequestFlags.
     */
    private var isPendingAction = false

    private var mapFragment: SupportMapFragment? = null

    private var googleMap: GoogleMap? = null



    private var dropOffMarker: Marker? = null

    internal var routePolyline: Polyline? = null

    /**
     * Marker collections are kept here so that groups of markers added to the map can be reached
     * again later.
     */
    private var markerList: MutableList<Marker?> = mutableListOf()

    private var driverMarkers: MutableList<Marker?> = mutableListOf()

    private var hasReasonBeenSet = false

    /**
     * AndroidX requires registerForActivityResult to run before the fragment is created, which is
     * why it is a field initializer and not a call made later when needed. The granted flag goes
     * straight to onPermissionResult.
     */
    private val permissionLauncher =
        this.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            onPermissionResult(isGranted)
        }

    internal var routeAnimator: ValueAnimator? = null

    private var animatorSet: AnimatorSet? = null

    /**
     * requireParentFragment throws unless this fragment is nested in a parent fragment.
     * confirmBookingViewModel unwraps the value once on first use, so every method shares that one
     * instance for the life of the fragment.
     */
    internal val confirmBookingViewModel: ConfirmBookingViewModel by activityViewModel()

    /**
     * Scoped to this fragment, so fare state is kept across configuration changes but not shared
     * with the parent.
     */
    internal val fareViewModel: FareViewModel by viewModel()

    private var dialog: BeDialog? = null

    /**
     * Looked up on every access, so it must be read on the main thread. The behavior always
     * belongs to the containerPayment view of the current fragment view.
     */
    private val bottomSheetBehavior
        get() = BottomSheetBehavior.from(binding.bottomSheetViews.containerPayment)

    /**
     * Read once when the fragment is constructed, so it keeps its starting value until code
     * reassigns it.
     */
    private var currentLocation = appLocationProvider.lastLocation ?: BeLocation(0.0, 0.0)

    internal var bottomSheet: BeBottomSheet? = null

    internal var scheduleBottomSheet: BeBottomSheet? = null

    /**
     * Evaluated once on first access, so permission or location-service changes made after that
     * point do not change this value.
     */
    private val isIntroScreenEnabled by lazy {
        hasLocationPermission() && isLocationServiceEnabled()
    }

    /**
     * The listeners are stored as fields so that each registration uses one stable instance
     * instead of a new anonymous object per call.
     */
    private val locationListener =
        object : AppLocationUpdateListener {
            override fun onLocationUpdated(location: BeLocation) {
                setBookingLocation(location)
            }
        }

    private val transportSelectPromotionListener = object : TransportSelectPromotionListener {
        override fun onEvent(data: Any?) {
            // The promotions chosen on the promotion screen replace the selected coupons.
            MainScope().launch { applyPromotions(data as TransportSelectPromotionInfo) }
        }
    }

    private val selectSubscriptionListener =
        object : SelectSubscriptionListener {
            override fun onEvent(data: Any?) {
                data as SubscriptionInfo
                // The payload's couponId is passed under the name couponIds.
                onSubscriptionSelected(
                    subscriptionId = data.subscriptionId,
                    couponIds = data.couponId
                )
            }
        }

    private val tripNoDriverListener =
        object : TransportTripNoDriverListener {
            override fun onEvent(data: Any?) {
                data as TripNoDriverInfo
                onTripNoDriver(data)
            }
        }

    private val eWalletPaymentSuccessListener = object : TransportEWalletPaymentSuccessListener {
        override fun onEvent(data: Any?) {
            // The e-wallet was topped up for a BeNow driver: the accept request is sent again.
            MainScope().launch { sendPretipBeNowBooking() }
        }
    }

    private val createBeOneOrderListener =
        object : CreateBeOneOrderListener {
            override fun onEvent(data: Any?) {
                onBeOneOrderCreated()
            }
        }

    /**
     * Routes each result to its handler by request code; codes not listed are ignored. Code 9010
     * opens the schedule sheet without looking at resultCode or data, and 9008 and 9011 receive
     * only the result code.
     */
    private fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            9001 -> onRequestCode9001Result(resultCode, data)
            9002 -> onRequestCode9002Result(resultCode, data)
            9003 -> handleRiderResult(resultCode, data)
            9004 -> handleRideRequestResult(resultCode, data)
            9006 -> handleBeNowDriverResult(resultCode, data)
            9007 -> onRequestCode9007Result(resultCode, data)
            9008 -> onRequestCode9008Result(resultCode)
            9009 -> handleEWalletPaymentResult(resultCode, data)
            9010 -> showScheduleDialog()
            9011 -> onRequestCode9011Result(resultCode)
        }
    }

    // 9001 comes back from the change pick-up/drop-off screen with the edited request.
    private fun onRequestCode9001Result(resultCode: Int, data: Intent?) = handleRideRequestResult(resultCode, data)

    // 9007 is REQUEST_CODE_EWALLET, the e-wallet payment screen.
    private fun onRequestCode9007Result(resultCode: Int, data: Intent?) = handleEWalletPaymentResult(resultCode, data)

    // 9011: the book-for-other intro; once accepted, the rider info screen follows.
    private fun onRequestCode9011Result(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) openRiderInfoScreen()
    }

    /** Recalculates the fares for the current request. */
    private fun requestFare() {
        fareViewModel.calculateFare(confirmBookingViewModel.copyRideRequest())
    }

    /** Sends the ride request again, carrying the flags that the error dialog has just set. */
    private fun onRequestInvoked() = onConfirmBookClick()

    private fun showPaymentMethods() = openBookingPayment()

    private fun showPaymentOptions() = openBookingPayment()

    private fun openPaymentMethods() = openBookingPayment()

    private fun updateBookButton() = onBookingRequested()

    // Entry points for the callback and action classes beside this fragment.
    internal fun clearRouteDrawing() {
        routeAnimator?.cancel()
        routeAnimator = null
        routePolyline?.remove()
        routePolyline = null
        binding.vMapOverlay.hide()
    }

    internal fun onBookForOtherClick() = showRiderIntroOrContact(true)
    internal fun onPaymentClick() = onPaymentMethodClick()
    internal fun onPaymentMethodChanged() = updatePaymentMethod()
    internal fun onPromotionClick() = openPromotionPage()
    internal fun onPromotionsClick() = openPromotionPage()
    internal fun onScheduleClick() = showScheduleDialog()
    internal fun onVehicleInfoClick() = openRegionInfo()
    internal fun onServiceInfoClick() = openRegionInfo()
    internal fun refreshFareDetails() = refreshFareState()
    internal fun onRetryClick() = refreshFareState()
    internal fun onReloadRequested() = refreshFareState()
    internal fun onEnableChanged(enabled: Boolean) = setFareEnabled(enabled)
    internal fun onAutoTabSelected(index: Int) = onTabAutoSelected(index)
    internal fun onManualTabSelected(index: Int) = onTabManuallySelected(index)
    /** A tapped vehicle: shown at the top and chosen in the booking, so it is what is priced and booked. */
    internal fun selectVehicleType(vehicleType: Int) {
        updateSelectedVehicleType(vehicleType)
        resetForVehicleType(vehicleType)
    }
    internal fun onDeepLinkReceived(link: String) = openDeepLink(link)
    internal fun forwardEditLocation() = launchEditLocation()
    internal fun onBookingRefresh() = refreshBookingActivity()
    internal fun onCloseClick() = closeBookingActivity()
    internal fun onConfirmBookingClick() = onConfirmBookClick()
    internal fun proceedConfirmBooking() = onConfirmBookClick()
    internal fun updateRouteView() = updateRouteForDirection()
    internal fun updateFareView() = requestFare()

    private fun reloadConfirmBooking() = refreshFareState()
    private fun getAppNavigator() = appNavigator
    private fun openPromotionSelection() = openPromotionPage()
    private fun chooseOtherPromotion() = openPromotionPage()
    private fun onFareDetailsRefreshed() = refreshFareState()
    private fun onPaymentRefresh() = updatePaymentMethod()
    private fun refreshCameraBounds() = fitMapBounds()
    private fun refreshMapMarkers() {
        showPickUpMarker()
        updateDropOffMarker()
    }
    private fun refreshStopPoints() = showStopPointMarkers()
    private fun onSubscriptionSelected(subscriptionId: Long?, couponIds: Long?) = applySubscription(subscriptionId, couponIds)
    private fun onScheduleSuggested() = showScheduleDialog()
    private fun onOtherPaymentMethodClicked() = trackChargeFailedChangePaymentClick()
    private fun onScheduleDialogShown() = trackBtsScheduleView()
    private fun onDriverUpdatedFromSchedule() = trackCloseBtsSchedule()

    // Steps the dialogs, observers and listeners of this screen hand off to.
    private fun onPermissionResult(isGranted: Boolean) = onLocationPermissionResult(isGranted)
    private fun setBookingLocation(location: BeLocation) { currentLocation = location }
    private fun onBeOneOrderCreated() = refreshFareState()
    // The fare UI is rebuilt only while the view exists.
    private fun shouldSkipFareUpdate() = _binding == null
    private fun refreshBookingState() = updateVehicleViews()
    private fun onRiderChanged() {
        val ctx = context ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        fareViewModel.updateBookForOther(ctx, confirmBookingViewModel.copyRideRequest(), region)
    }
    private fun updateRecentRider() = onRiderChanged()
    private fun updateSenderInfo() = reloadFare()
    private fun onStateRefresh() = refreshFareState()
    private fun resetPromotion() {
        confirmBookingViewModel.setPromotionUpdated(true)
        confirmBookingViewModel.setListStackCouponSelected(emptyList())
    }
    private fun resetPromotionSelection() = resetPromotion()
    private fun prepareBooking() = resetRequestFlags()
    private fun continueBookForOthers() {
        fareViewModel.setBookForOthersAnswered()
        showRiderIntroOrContact(true)
    }
    private fun continueAfterSafetyWarning() = closeBookingActivity()
    // Cancelling the safety warning leaves the fare screen as it is.
    private fun onSafetyWarningCancelled() = Unit
    private fun openDebtPayment(error: RequestRideError, ctx: Context) {
        val args = hashMapOf<String, Any>("amount" to error.debt, "engagementId" to "", "repayScreen" to "home")
        FlutterContainerActivity.start("payment_repay", ctx, args)
    }
    private fun onScheduleOverlapBack() = trackCancelScheduleClick()
    internal fun onIntroScreenRequested(isLoading: Boolean) = setLoadingState(isLoading)
    private fun onScheduleDismissed() = trackCancelBookForOthersClick()
    private fun forwardConfirmDriver() = trackGotItClick()
    private fun onCannotBookForOtherConfirmed() {
        getBookingViewModel().setRider(null)
        onRiderChanged()
    }
    private fun onFareCalculationErrorConfirmed() = refreshFareState()
    private fun onInvalidCouponBack() = openPromotionPage()
    private fun onLinkAccountClicked() = openBookingPayment()
    private fun onPaymentRetryClicked() = onRequestInvoked()
    internal fun onRideRequestTimeOutDismissed() = refreshFareState()
    private fun addAllVehicleMarker() = showNearbyDrivers()
    // The invoice setting saved for next trips turns invoice export on for this booking.
    private fun forwardNapasResult(isSaveInvoice: Boolean?) {
        if (isSaveInvoice == true) confirmBookingViewModel.setExportInvoiceInformation(true)
    }
    private fun onMarkerBannersUpdated() {
        showPickUpMarker()
        updateDropOffMarker()
    }
    private fun refreshBookingStatus() = resetBookingState()
    private fun refreshLocationViews() = reloadFare()
    private fun refreshRouteViews() = updateRouteForDirection()
    private fun refreshScheduleStatus() = onBookingRequested()
    private fun retryAcceptBeNow() = sendPretipBeNowBooking()
    private fun openQrScanner() = permissionLauncher.launch(Manifest.permission.CAMERA)
    private fun bookWithoutPromotion() {
        fareViewModel.setBookWithoutPromotion(true)
        confirmBookingViewModel.setIgnoreInvalidStackPromotion(true)
    }
    private fun forwardPromotionRefresh() = refreshPromotionState()
    internal fun onGotItClick() = trackGotItClick()
    internal fun onDialogDismissed() { dialog = null }
    internal fun onDriverInfoClick() = onBeNowClick()
    internal fun onDriverRefresh() = requestFareCalculation()
    internal fun onIntroDismissed() = showScheduleDialog()
    internal fun onNoteClick() = openMoreOptions()
    internal fun onPromotionsCleared() {
        resetPromotion()
        refreshFareState()
    }
    internal fun onRoundTripToggled() = fetchFareForBookingType()
    internal fun startMarkerAnimation() = drawVehicleRoute()
    internal fun onPromotionToggled(checked: Boolean) = onFareApplied(checked)
    internal fun onRiderRefresh() = onRiderChanged()
    internal fun onContentRefreshed() = reloadFare()
    internal fun onVehicleItemClick(index: Int) {
        val region = fareViewModel.lastCalculateFareResult?.regions?.getOrNull(index) ?: return
        updateSelectedVehicleType(region.vehicleType)
    }
    internal fun onVehicleOptionSelected(index: Int) = onTabManuallySelected(index)

    // Coupons of the request that the selected region's fare accepts.
    private fun validSelectedCoupons(): Pair<List<PromoCoupon>, List<PromoCoupon>> {
        val regionFare = confirmBookingViewModel.selectedRegion?.regionFare
        val validIds = regionFare?.validCouponIds.orEmpty() + regionFare?.validPromoIds.orEmpty()
        return confirmBookingViewModel.copyRideRequest().getListStackCouponSelected()
            .partition { validIds.contains(it.getId().toInt()) }
    }
    // Some, but not all, of the selected coupons are still valid.
    private fun hasPartialInvalidPromotion() = validSelectedCoupons().let { it.first.isNotEmpty() && it.second.isNotEmpty() }
    private fun hasValidStackPromotion() = validSelectedCoupons().first.isNotEmpty()

    private fun trackScreenComponent(eventName: String, componentId: String) {
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            eventName,
            mapOf("screen_name" to "ride_confirm_booking", "component_id" to componentId, "source" to "p_RH_$vehicleType")
        )
    }
    private fun trackVehicleTypeList() = trackScreenComponent("component_view", "vehicle_type_list")
    private fun trackPaymentMethodClick() = trackScreenComponent("select", "payment_method")
    private fun trackSwitchClick() = trackScreenComponent("select", "insurance_switch")
    private fun trackSuggestScheduleSubmit() = trackScreenComponent("select", "suggest_schedule_submit")

    /** Rebuilds the address section; it needs no selected region, so it runs on every camera move. */
    private fun reloadFare() {
        val ctx = context ?: return
        fareViewModel.updateAddressInfo(ctx, confirmBookingViewModel.copyRideRequest(), confirmBookingViewModel.selectedRegion)
    }

    /** Rebuilds the BeNow section for the selected region. */
    private fun requestFareCalculation() {
        val ctx = context ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        fareViewModel.updateBeNowInfo(ctx, confirmBookingViewModel.copyRideRequest(), region)
    }

    private fun updatePaymentMethod() {
        val ctx = context ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        fareViewModel.updatePayment(ctx, confirmBookingViewModel.copyRideRequest(), region)
    }

    /** Rebuilds the confirm button's fare text for the selected region. */
    private fun updateFareDisplay() {
        val ctx = context ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        fareViewModel.updateConfirmBooking(ctx, confirmBookingViewModel.copyRideRequest(), region)
    }

    private fun refreshFareForRegion() = refreshFare()

    private fun updateVehicleViews() {
        val region = confirmBookingViewModel.selectedRegion ?: return
        fareViewModel.updateVehicleSelection(region.vehicleType)
    }

    /**
     * Selects a region in three passes, stopping at the first match: a region whose vehicleType
     * equals a requested id, then a region whose selectedVehicles contains one, then simply the
     * first region. Ids that fail to parse become 0. For example, ids ["2","x"] become [2, 0];
     * with regions of type 1 and 3, where region 3 lists 2 in selectedVehicles, pass one finds
     * nothing and pass two selects region 3. With no regions, nothing is selected.
     */
    private fun selectVehicleRegion(fareResult: CalculateFareResult) {
        // When the ride request has no vehicle ids, the single value from getCdpTrackingModel is
        // used as the candidate list.
        val vehicleIds =
            confirmBookingViewModel.copyRideRequest().vehicleIds?.map { it.toIntOrNull() ?: 0 }
                ?: listOf(getCdpTrackingModel())
        val regions = fareResult.regions

        // Prefer a region whose vehicle type matches one of the requested vehicles
        for (vehicleId in vehicleIds) {
            val matchedRegion = regions.firstOrNull { it.vehicleType == vehicleId }
            if (matchedRegion != null) {
                val viewModel = confirmBookingViewModel
                viewModel.selectRegion(matchedRegion)
                return
            }
        }

        // Then a region that lists one of the requested vehicles among its selected vehicles
        for (vehicleId in vehicleIds) {
            for (region in regions) {
                if (region.selectedVehicles?.contains(vehicleId) == true) {
                    val viewModel = confirmBookingViewModel
                    viewModel.selectRegion(region)
                    return
                }
            }
        }

        val firstRegion = regions.firstOrNull()
        if (firstRegion != null) {
            val viewModel = confirmBookingViewModel
            viewModel.selectRegion(firstRegion)
        }
    }

    /**
     * Applying the fare and selecting a region always happen; everything after the early return is
     * skipped when fare state already holds data and shouldSkipFareUpdate returns true. The
     * remaining steps run in this fixed order: display first, then refreshes and route updates,
     * then messages and sheet state, and tracking last.
     */
    private fun onFareResultReceived(calculateFareResult: CalculateFareResult) {
        applyCalculatedFare(calculateFareResult)
        selectVehicleRegion(calculateFareResult)
        val isFirstTimeFare = fareViewModel.lastCalculateFareResult != null
        if (isFirstTimeFare && shouldSkipFareUpdate()) {
            return
        }
        showFareResult(calculateFareResult)
        updatePreTipConfig()
        updateRouteForDirection()
        reloadFare()
        requestFareCalculation()
        recalculateFareForPickUp()
        fetchFareForBookingType()
        applyInsuranceConfig()
        refreshFare()
        updateFareBeOne()
        updatePaymentMethod()
        syncVehicleConfig()
        onBookingRequested()
        updatePromoState()
        updateFareDisplay()
        refreshFareForRegion()
        requestRouteUpdate()
        showSnackBarMessages()
        checkMinTripDistance()
        showBookForOthersMessage()
        expandSheetIfNeeded()
        refreshIfPending()
        trackScreenOpened()
        trackRidePriceInfo()
        trackVehicleTypeList()
        refreshBookingState()
        trackFareShown()
    }

    /**
     * Registers the location listener with the location provider and the five event listeners with
     * AppEventCenter in one place.
     */
    private fun registerEventListeners() {
        appLocationProvider.addLocationListener(locationListener)
        appLocationProvider.addLocationListener(locationUpdateListener)
        AppEventCenter.run {
            register(selectSubscriptionListener)
            register(tripNoDriverListener)
            register(eWalletPaymentSuccessListener)
            register(createBeOneOrderListener)
            register(transportSelectPromotionListener)
        }
    }

    /**
     * The source value carries the selected region's vehicle type, falling back to 0 when no
     * region is selected; for example, vehicleType 4 gives "p_RH_4".
     */
    private fun trackVehicleOptionsClick() {
        val regionModel = confirmBookingViewModel.selectedRegion
        val vehicleRegion =
            (regionModel?.vehicleType ?: 0)
        BeAppTracking.getTracker(0)
            ?.track(
                "select",
                mapOf(
                    "screen_name" to "ride_confirm_booking",
                    "component_id" to "button_options",
                    "source" to "p_RH_$vehicleRegion",
                )
            )
    }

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
            rideRequest.getPickUpSearchResult()?.let { setPickupAddress(it) }
            rideRequest.getDropOffSearchResult()?.let { setDropAddress(it) }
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

    private fun resetDialogFlags() {
        isPendingAction = false
        hasReasonBeenSet = false
    }

    /**
     * Tracking always runs first; booking is confirmed only when the host activity is a
     * ConfirmBookingActivity, and otherwise nothing further happens.
     */
    private fun closeBookingActivity() {
        trackRideRequest()
        val activity = activity as? ConfirmBookingActivity ?: return
        activity.confirmBooking()
    }

    private fun trackGotItClick() {
        BeAppTracking.getTracker(0)
            ?.track(
                "select",
                mapOf(
                    "screen_name" to "ride_confirm_booking",
                    "component_id" to "multiple_button_got_it",
                )
            )
    }

    /**
     * A missing context stops the handler before the result code is checked. The return inside let
     * exits the whole method when no region is selected, so no driver is built and the BeNow flag
     * stays unchanged.
     */
    private fun handleBeNowDriverResult(
        resultCode: Int,
        data: Intent?
    ) {
        val context = this.context ?: return

        if (resultCode != Activity.RESULT_OK) return

        data?.getParcelableExtra<BeNowDriverInfo>("be_now_response")
            ?.let { driverInfo ->
                val region = confirmBookingViewModel.selectedRegion ?: return
                val request = confirmBookingViewModel.copyRideRequest()
                val priceByTicket = confirmBookingViewModel.isBeOneApplied()

                // Numeric driver id and rating are converted to strings to fit the Driver model.
                val driver =
                    Driver(
                        userId = driverInfo.driverId.toString(),
                        userName = driverInfo.driverName,
                        userImage = driverInfo.driverAvatarUrl,
                        phoneNo = driverInfo.driverPhoneNo,
                        vehicleType = driverInfo.vehicleType,
                        rating = driverInfo.rating.toString(),
                        carNumber = driverInfo.vehicleNumber
                    )

                // Setting the BeNow flag and driver on the shared view model before
                // assignBeNowDriver lets later steps in this flow read them there.
                confirmBookingViewModel.run {
                    setBeNow(true)
                    setDriver(driver)
                }

                requireBinding().beNowWaringLayout.isVisible = true
                val fareViewModel = fareViewModel
                fareViewModel.updateBeNowDriver(
                    requireContext(),
                    driverInfo,
                    request,
                    region,
                    priceByTicket
                )
                // A missing input source becomes an empty string through orEmpty.
                fareViewModel.setBeNowInputSource(
                    data?.getStringExtra("be_now_input_src").orEmpty()
                )

                trackBeNowConfirmDriverView()
            }
    }

    /**
     * Crow-flight regions have no drawn route, so any existing route is cleared and the camera is
     * refitted; other direction types are left untouched.
     */
    private fun updateCrowFlightRoute() {
        val vehicle = confirmBookingViewModel.selectedRegion ?: return
        if (vehicle.routeDirectionType == RouteDirectionEnums.ROUTE_DIRECTION_CROW_FLIGHT) {
            requireBinding().mapView.clearRoute()
            fitMapBounds()
        }
    }

    /**
     * Runs only when both an activity and a stored BeNow accept error are present; the error
     * supplies the amount and shop id for the payment intent.
     */
    private fun openEWalletPayment() {
        val activity = this.activity ?: return
        val data = fareViewModel.getAcceptBeNowError() ?: return

        val intent =
            EWalletWebViewActivity.createIntent(
                activity,
                "new_payment",
                data.html,
                "",
                url = data.url
            )

        // The request code 9009 is the one that handleActivityResult dispatches to
        // handleEWalletPaymentResult.
        activity.startActivityForResult(
            intent,
            9009
        )
        // Runs immediately after launch so the payment screen uses the bottom-in animation while
        // this screen holds.
        activity.overridePendingTransition(
            R.anim.bottom_in,
            R.anim.hold
        )
    }

    private fun resetRequestFlags() {
        isPendingAction = false
        hasReasonBeenSet = false
    }

    private fun trackMaxBookingReached() {
        BeAppTracking.getTracker(0)
            ?.track(
                "component_view",
                mapOf(
                    "screen_name" to "ride_confirm_booking",
                    "component_id" to "multiple_can_not_book_more",
                )
            )
    }

    /**
     * An OK result with a Rider under "rider" replaces the rider. Fares are then recalculated for
     * pick-up and for the region before onRiderChanged runs, so that it runs after both
     * recalculations.
     */
    private fun handleRiderResult(
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode != Activity.RESULT_OK) return

        val rider =
            data
                ?.getParcelableExtra("rider") as? Rider
                ?: return

        confirmBookingViewModel.setRider(rider)

        recalculateFareForPickUp()
        refreshFareForRegion()
        onRiderChanged()
    }

    /**
     * Dragging the fare sheet is disabled while loading and enabled again when loading ends.
     */
    private fun setLoadingState(isLoading: Boolean) {
        val viewModel = fareViewModel
        viewModel.setLoading(isLoading)
        bottomSheetBehavior.setDraggable(!isLoading)
    }

    /**
     * Opens the bottom sheet for choosing the scheduled pick-up time.
     */
    private fun showScheduleDialog() {
        // Returns without showing anything when there is no context or no app config.
        val context = this.context ?: return
        val config = Data.getConfigs() ?: return

        // Config values are converted with toInt and the scheduled time with toLong, so any
        // fractional part is dropped.
        val info =
            FareScheduleSettingInfo(
                scheduleTimeSec = confirmBookingViewModel.copyRideRequest().scheduledTime.toLong(),
                minScheduleTimeAfterMin =
                    config.minScheduledTimeAfterInMinutes
                        .toInt(),
                maxScheduleTimeAfterDay =
                    config.maxScheduledTimeAfterInDays
                        .toInt(),
                scheduleTimeStepMin =
                    config.scheduledTimeIncrementInMinutes
                        .toInt(),
                selectedTimeLabel = context.getString(R.string.schedule_setting_selected_time_label),
                todayLabel = context.getString(R.string.today),
                title1 = context.getString(R.string.schedule_setting_title_1),
                subtitle1 = context.getString(R.string.schedule_setting_subtitle_1),
                title2 = context.getString(R.string.schedule_setting_title_2),
                subtitle2 = context.getString(R.string.schedule_setting_subtitle_2),
                textInfo = context.getString(R.string.schedule_setting_intro),
                confirmLabel = context.getString(R.string.schedule_setting_confirm),
                cancelLabel = context.getString(R.string.schedule_setting_cancel)
            )

        // Dismisses and clears any previous schedule sheet so that only one instance is shown at a
        // time; dismissAllowingStateLoss avoids failing after state is saved.
        scheduleBottomSheet?.dismissAllowingStateLoss()
        scheduleBottomSheet = null
        val newBottomSheet =
            BeBottomSheet
                .newInstance()
                .setUiState(
                    BottomSheetUiState(
                        title = context.getString(R.string.schedule_setting_dialog_title)
                    )
                ).setContent {
                    ScheduleSettingSheetContent(info, this@FareFragment).Content()
                }.setCloseClickCallback {
                    // Closing the sheet without confirming still runs onDriverUpdatedFromSchedule.
                    onDriverUpdatedFromSchedule()
                }
        scheduleBottomSheet = newBottomSheet
        newBottomSheet?.show(childFragmentManager, "ScheduleBottomSheet")
        onScheduleDialogShown()
    }

    /**
     * The first matching branch wins. A rider with a non-zero scheduled time gives
     * "schedule_and_book_for_other", and a rider alone gives "book_for_other". With no rider and
     * time 0, the result is "other" when isBeNow is set and "normal" otherwise; with no rider and
     * a non-zero time, the result is "schedule".
     */
    private fun trackRideRequest() {
        val request = confirmBookingViewModel.copyRideRequest()
        val bookFlow =
            when {
                request.rider != null && request.scheduledTime != 0.0 -> {
                    "schedule_and_book_for_other"
                }

                request.rider != null -> {
                    "book_for_other"
                }

                request.scheduledTime == 0.0 -> {
                    if (request.isBeNow) "other" else "normal"
                }

                else -> {
                    "schedule"
                }
            }
        TransJourneyTracker.remember(
            screenName = "ride_confirm_booking",
            entry = TransEntryPoint.REQUEST_RIDE,
            journeyType = bookFlow
        )
    }

    private var _binding: FragmentFareBinding? = null

    // Promotion type 1 is a promotion, type 2 a coupon.
    private fun toPromoCoupon(promotion: TransportSelectPromotionInfo.Promotion): PromoCoupon? =
        when (promotion.type) {
            1 -> PromotionInfo(promotion.id.toLong(), promotion.title)
            2 -> CouponInfo(promotion.id.toLong(), promotion.title)
            else -> null
        }

    private fun trackDriverBusyPopupView() {
        // Every tracker call here uses tracker 0 and does nothing when that tracker is null.
        BeAppTracking.getTracker(0)?.track(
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
        val riderType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_accept_schedule_befar",
                "source" to "p_RH_$riderType",
            ),
        )
    }

    private fun trackChargeFailedCloseClick() {
        BeAppTracking.getTracker(0)?.track(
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
    private fun refreshPromotionState() {
        resetFareState()
    }

    private fun onBeNowDriverAssigned() {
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
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "add_more_drop_off",
            ),
        )
    }

    private fun trackChargeFailedChangePaymentClick() {
        BeAppTracking.getTracker(0)?.track(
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
        if (confirmBookingViewModel.selectedRegion?.allowBookForOthers == false) {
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
                        descriptionSpannable = AnnotatedString(getString(R.string.book_for_other_success_message, name)),
                        padding = SnackBarPadding(top = 80),
                    ),
                )
                return
            } else {
                // Rider details are incomplete, so open the rider info form.
                val activity = activity ?: return
                // Without a selected region the form is not opened.
                val region = confirmBookingViewModel.selectedRegion ?: return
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

    private fun onCancelBeNowError(error: CancelBeNowError) {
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
        BeAppTracking.getTracker(0)?.track(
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
        BeAppTracking.getTracker(0)?.track(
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
        val sessionId = confirmBookingViewModel.sessionId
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
        BeAppTracking.getTracker(0)?.track(
            "item_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "allow_add_more_drop_off",
            ),
        )
    }

    private fun trackPaymentOptionSelected(paymentOption: PaymentOption) {
        val riderType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        // A non-empty scheme is added after an underscore: method "A" with scheme "B" gives item
        // id "A_B", and with no scheme just "A".
        val paymentType =
            paymentOption.scheme?.takeIf { it.isNotEmpty() }?.let { "_" + paymentOption.scheme }
                ?: ""
        BeAppTracking.getTracker(0)?.track(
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
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "back_button_from_fare",
            ),
        )
    }

    private fun trackSelectToLocationClick() {
        BeAppTracking.getTracker(0)?.track(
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
        val sessionId = confirmBookingViewModel.sessionId ?: ""
        val coupons = confirmBookingViewModel.copyRideRequest().getListStackCouponSelected()
        if (coupons.isNotEmpty()) {
            launchIoInLifecycle {
                promotionStore.sessionId = sessionId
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
        BeAppTracking.getTracker(0)?.track(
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

    private fun handleEWalletPaymentResult(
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

    /**
     * Records the entry point before navigating, launches the change screen with request code
     * 9001, then refits the map bounds at once without waiting for a result.
     */
    private fun openDropOffEditor() {
        val activity = this.activity ?: return

        TransJourneyTracker.remember(
            "ride_confirm_booking",
            TransEntryPoint.EDIT_LOCATION
        )
        appNavigator.toChangePickUpDropOff(
            activity,
            9001,
            confirmBookingViewModel.copyRideRequest(),
            "DROP_OFF"
        )
        fitMapBounds();
    }

    private fun trackRoundTripPopupOneView() {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_confirm_befar_round_trip",
                "item_id" to "1",
            ),
        )
    }

    private fun trackScheduleRideClick() {
        val riderType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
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
        val title = confirmBookingViewModel.errorTitleOnce.getContentIfNotHandled()
        val msg = confirmBookingViewModel.errorMessageOnce.getContentIfNotHandled()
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

    private var valueAnimator: ValueAnimator? = null

    /**
     * OK clears the second rider and then refreshes recent rider, sender info and promotion state,
     * in that order, after the rider change. Skip only dismisses and calls onStateRefresh.
     */
    private fun showClearBookForOtherDialog() {
        val context = getContext() ?: return
        val dialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    type = DialogType.SUBTITLE_2_ACTION,
                    subtitle = context.getString(R.string.are_you_sure_you_want_to_cancel_booking_for_other),
                    primaryButtonLabel = context.getString(R.string.ok),
                    secondaryButtonLabel = context.getString(R.string.skip)
                )
            )
            .setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
                getBookingViewModel().setRider(null)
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
        if (isLegacyMethod(getBookingViewModel().copyRideRequest().getSelectedPaymentOrCash().paymentMethod)) {
            getBookingViewModel().setExportInvoiceInformation(false)
        } else {
            getBookingViewModel().setExportInvoiceInformation(isExportInvoice)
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
    private fun onRequestCode9002Result(resultCode: Int, result: Intent?) {
        val context = context ?: return
        if (resultCode == Activity.RESULT_OK) {
            val driverData = result?.getParcelableExtra<RideRequest>("ride_request") ?: return
            getBookingViewModel().setExportInvoiceInformation(driverData.isExportInvoiceInformation)
            getBookingViewModel().setNote(driverData.note)
            getBookingViewModel().setCorporateNote(driverData.corporateNote)
            getBookingViewModel().setPretipAmount(driverData.pretipAmount)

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
                val isCheckBoxEnable = !getBookingViewModel().isInsuranceEligible()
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
                BeDialog.create().setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        title = context.getString(R.string.booking_without_subscription),
                        subtitle = context.getString(R.string.booking_without_subscription_detail),
                        primaryButtonLabel = context.getString(R.string.booking_without_promotion),
                        secondaryButtonLabel = context.getString(R.string.back)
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

        // The chosen coupons that the selected fare does not accept.
        val listCoupon = validSelectedCoupons().second
        // Reached only when the subscription guard did not fire. The dialog appears only for a
        // non-empty list of such coupons while book-without-promotion is still false; the partial flag
        // picks which pair of title and description strings is shown.
        val isNeedConfirmCouponInvalid = listCoupon.isNotEmpty() && !getFareViewModel().isBookWithoutPromotion()
        if (isNeedConfirmCouponInvalid) {
            val isPartialCoupon = hasPartialInvalidPromotion()
            val title = if (isPartialCoupon)
                context.getString(R.string.title_partial_invalid_promotion_warning)
            else
                context.getString(R.string.title_invalid_promotion_warning)
            val description = if (isPartialCoupon)
                context.getString(R.string.sub_title_partial_invalid_promotion_warning)
            else
                context.getString(R.string.sub_title_invalid_promotion_warning)
            showDialog(
                BeDialog.create().setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        title = title,
                        subtitle = description,
                        primaryButtonLabel = context.getString(R.string.label_book_without_promotion),
                        secondaryButtonLabel = context.getString(R.string.label_choose_other_promotion)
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
        val debtMoney = Data.getUserData()?.debtMoney ?: 0
        val debtSkipMethod = listOf(1, 18)
        if (debtMoney > 0 && !debtSkipMethod.contains(rideRequest.getSelectedPaymentOrCash().paymentMethod)) {
            val bottomSheet = BeDialog.create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT_ICON,
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        contentType = DialogContentType.CUSTOM,
                        title = context.getString(R.string.status_payment_failed),
                        primaryButtonLabel = context.getString(R.string.go_to_payment_btn),
                        secondaryButtonLabel = context.getString(R.string.pay_later_btn),
                        iconRes = R.drawable.be_ics_picon_userinterface_warning24,
                        iconTint = BeColorUsage.warningColor,
                        iconBackground = BeColorScheme.warningBackgroundColor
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
                .setOnPrimaryButtonClick(DismissAndRepayDialog(debtMoney, context))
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
        val numberOfTransport = Prefs.create(context).getInt("number of transport trips which are active", 0)
        // A missing pickup point is measured as LatLng(0.0, 0.0).
        val pickUpLatLng = rideRequest.getPickUpLatLng() ?: LatLng(0.0, 0.0)
        val currentLatLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        val distance = SphericalUtil.computeDistanceBetween(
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
            val dialog = BeDialog.create()
            dialog.setUiState(
                DialogUiState(
                    type = DialogType.TITLE_ACTION,
                    contentType = DialogContentType.CUSTOM,
                    title = context.getString(R.string.book_for_other_title),
                    primaryButtonLabel = context.getString(R.string.book_for_other_second_action),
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
            val isShowSafetyModeDialog = Prefs.create(context).getInt("key_warning_be_far_count", 0)
            val supportRoundTrip = regionSelected?.supportRoundTrip ?: false
            val termLink = regionSelected?.getInfoTitle() ?: ""
            val content = regionSelected?.getInfoText() ?: ""
            // The read-more line appears only when both the region's info title and info text are
            // non-empty. The title is the string parsed as the URI opened by ACTION_VIEW.
            val canShowSafetyModeWarning = termLink.isNotEmpty() && content.isNotEmpty()
            // The warning appears at most three times in total. Stored counts 0, 1 and 2 show it
            // and are raised before the dialog opens, so a cancelled warning still counts. At 3
            // the flow goes straight to closeBookingActivity.
            if (supportRoundTrip && isShowSafetyModeDialog < 3) {
                Prefs.create(context).put("key_warning_be_far_count", isShowSafetyModeDialog + 1)
                val readDetailLabel = context.getString(R.string.read_more)
                val dialog = BeDialog.create()
                dialog.setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_2_ACTION,
                        contentType = DialogContentType.CUSTOM,
                        primaryButtonLabel = context.getString(R.string.ok),
                        secondaryButtonLabel = context.getString(R.string.cancel)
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

    /**
     * Unlike the ride_confirm_booking events, the source here comes from fareViewModel and not
     * from the vehicle type.
     */
    private fun trackCancelBeNowClick() {
        BeAppTracking.getTracker(0)?.track(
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
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        val params = mapOf(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "button_continue_schedule_ride",
            "item_id" to "1",
            "source" to "p_RH_$vehicleType"
        )
        BeAppTracking.getTracker(0)?.track("select", params)
    }

    /**
     * Same event as the first continue step, but with item_id "2".
     */
    private fun trackScheduleRideContinueSecond() {
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        val params = mapOf(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "button_continue_schedule_ride",
            "item_id" to "2",
            "source" to "p_RH_$vehicleType"
        )
        BeAppTracking.getTracker(0)?.track("select", params)
    }

    /**
     * Returns without doing anything if the fragment is detached or no region is selected;
     * otherwise it changes the shared ride request before putting it in the intent.
     */
    private fun startBeNowActivity() {
        val activity = this.activity ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        val request = confirmBookingViewModel.copyRideRequest()
        // The flag is the negation, so a valid stack promotion sets it to false.
        request.ignoreInvalidStackPromotionBeNow = !hasValidStackPromotion()
        request.maxSpeedBeNow = confirmBookingViewModel.getMaxSpeed(region.vehicleType)
        val intent = Intent(activity, BeNowActivity::class.java)
        intent.putExtra("ride_request", request)
        intent.putExtra("region_selected", region)
        if (confirmBookingViewModel.isBeOneEnabled()) {
            // The selected region is read again here; a missing region or BeOne fare puts a null
            // spend coin into the extra.
            val spendCoin: Double? = confirmBookingViewModel.selectedRegion?.fareBeOne?.spendCoin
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
    private fun trackBeNowButtonClick() {
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        val beNowUniqueId = confirmBookingViewModel.copyRideRequest().beNowUniqueId ?: ""
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_benow",
                "source" to "p_RH_$vehicleType",
                "user_current_location" to "${currentLocation.latitude},${currentLocation.longitude}",
                "benow_unique_id" to beNowUniqueId
            )
        )
        BeAppTracking.getTracker(2)?.track(
            "clever_tap_ride_booking_beNow_select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_benow",
                "source" to "p_RH_$vehicleType"
            )
        )
    }

    private fun trackBeNowConfirmDriverView() {
        BeAppTracking.getTracker(0)?.track(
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
        BeAppTracking.getTracker(0)?.track("item_view", params)
    }

    private fun openCakeLink() {
        val extras: HashMap<String, String> = hashMapOf(
            "service" to "VEEP-RH"
        )
        FlutterContainerActivity.start("cake_link", requireContext(), extras)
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
        val pickUpLatLng = confirmBookingViewModel.copyRideRequest().getPickUpLatLng() ?: LatLng(0.0, 0.0)
        val userLatLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        val distance = SphericalUtil.computeDistanceBetween(pickUpLatLng, userLatLng)
        BeAppTracking.getTracker(0)?.track(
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

    private fun trackScreenOpened() {
        val distance = confirmBookingViewModel.copyRideRequest().distance
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        // Missing user data or city gives city 0 on the tracker 2 event.
        val cityId = Data.getUserData()?.cityId ?: 0
        BeAppTracking.getTracker(0)?.track(
            "screen_view",
            mapOf("screen_name" to "ride_confirm_booking")
        )
        BeAppTracking.getTracker(2)?.track(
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
    private fun onRequestCode9008Result(resultCode: Int) {
        val context = this.context ?: return
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The chosen option is read from CachedData, not from the result Intent.
        val option = CachedData.getInstance().findPreferredOption("VEEP-RH") ?: return
        trackPaymentOptionSelected(option)
        val request = confirmBookingViewModel.copyRideRequest()
        val isLegacy = isLegacyMethod(option.paymentMethod)
        val exportInvoiceInformation = request.isExportInvoiceInformation
        // The chosen payment method cannot issue an invoice while invoice export is requested
        if (isLegacy && exportInvoiceInformation) {
            val dialog = BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        title = context.getString(R.string.unable_to_issue_invoice),
                        subtitle = context.getString(R.string.unable_to_issue_invoice_description),
                        primaryButtonLabel = context.getString(R.string.invoice_dialog_info_cancel),
                        secondaryButtonLabel = context.getString(R.string.invoice_dialog_info_back),
                        isCancelable = false
                    )
                )
                .setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    confirmBookingViewModel.paymentOption = option
                    requestFare()
                }
                .setOnSecondaryButtonClick { dialog ->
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
        confirmBookingViewModel.paymentOption = option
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
    private fun trackConfirmDriverRequest(isAccept: Boolean) {
        val region = confirmBookingViewModel.selectedRegion ?: return
        val request = confirmBookingViewModel.copyRideRequest()
        val source = "p_RH_${region.vehicleType}"
        val userCurrentLocation = "${currentLocation.latitude},${currentLocation.longitude}"
        val driverId = request.driver?.userId ?: ""
        val promotionIds = request.getListStackCouponSelected().map { coupon -> coupon.id }.joinToString(",")
        val pickUpAddress = request.getPickUpAddress() ?: ""
        val dropOffAddress = request.getDropOffAddress() ?: ""
        val changedStackCoupon = request.isChangedStackCoupon()
        // Both fare getters get the negation of isChangedStackCoupon, so a changed coupon passes
        // false; a null fare is logged as 0.0.
        val originalPrice = region.getVehicleFareWithoutDiscount(!changedStackCoupon) ?: 0.0
        val finalFare = region.getVehicleFare(!changedStackCoupon) ?: 0.0
        val action = if (isAccept) "yes" else "no"
        val beNowUniqueId = request.beNowUniqueId ?: ""
        // "qr_code" is sent only when the tracking source equals "qr_flow"; every other source,
        // including empty, gives "code".
        val inputSource = if (fareViewModel.getTrackingSource() == "qr_flow") "qr_code" else "code"
        BeAppTracking.getTracker(0)?.track(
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
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "view_cancellation_fee"
            )
        )
    }


    // Shows a dialog for the pending ride request error and wires its buttons to the fragment's actions.
    private fun handleRequestRideError() {
        // The current error is read once. When the value is null, the whole method does nothing,
        // so calling it with no pending error shows no dialog.
        getBookingViewModel().requestRideError.value?.let { error ->
            val myContext = getContext() ?: return
            // Resolved up front but used only by the final fallback branch, where it replaces an
            // empty server message.
            val unknownError = myContext.getString(R.string.common_error_message)

            // Branches are tested top to bottom and the first match wins, so if two flag constants
            // ever share a value, the earlier branch handles it. A flag matched here never reaches
            // the payment-error check in the else branch.
            when (error.flag) {
                // The server text is shown with a single OK that dismisses the dialog and calls
                // onSubscriptionRefreshed. Nothing is re-requested directly from this branch.
                ApiResponseFlags.FARE_MIGHT_BE_UPDATED.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onSubscriptionRefreshed()
                        }
                    )

                    // Tracking runs as soon as the dialog is shown, not when OK is pressed, so it
                    // records views rather than confirmations.
                    trackFareUpdatedPopup()
                }

                // The only branch that supplies custom content: UserInDebtDialogContent(error,
                // myContext) builds the body instead of a plain subtitle. The icon, its tint and
                // its background come from the shared warning colour helpers.
                ApiResponseFlags.USER_IN_DEBT.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                category = DialogCategory.TEXT_ICON,
                                type = DialogType.TITLE_2_ACTION_VERTICAL,
                                contentType = DialogContentType.CUSTOM,
                                title = myContext.getString(R.string.status_payment_failed),
                                primaryButtonLabel = myContext.getString(R.string.go_to_payment_btn),
                                secondaryButtonLabel = myContext.getString(R.string.pay_later_btn),
                                iconRes = R.drawable.be_ics_picon_userinterface_warning24,
                                iconTint = BeColorUsage.iconWarning,
                                iconBackground = BeColorScheme.warningBackground,
                            )
                        )
                        .setContent { RequestRideErrorDebtContent(error, myContext).Content() }
                        .setOnPrimaryButtonClick { dialog ->
                            openDebtPayment(error, myContext)
                            // Here the debt payment is opened before the dialog is dismissed, the
                            // reverse of the other branches. The pay-later button only dismisses
                            // and leaves the booking state as it was.
                            dialog.dismissAllowingStateLoss()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }
                    )
                }

                // A rejected scheduled time gets one OK button, which sets the schedule time to
                // 0.0 and then runs the same refresh as the fare-change case.
                ApiResponseFlags.SCHEDULED_INVALID_TIME.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // Called before onSubscriptionRefreshed so that the refresh already
                            // sees the schedule time set to 0.0 instead of the value the server
                            // rejected.
                            confirmBookingViewModel.setScheduleTime(0.0)
                            onSubscriptionRefreshed()
                        }
                    )
                }

                // Same OK handling as the invalid-time case, but with a fixed title string above
                // the server message and a tracking call once the dialog is shown.
                ApiResponseFlags.SCHEDULED_MAXIMUM_BOOKING.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_ACTION,
                                title = myContext.getString(R.string.cannot_schedule_this_trip),
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            confirmBookingViewModel.setScheduleTime(0.0)
                            onSubscriptionRefreshed()
                        }
                    )

                    trackCannotScheduleView()
                }

                // The overlap can be overridden. Continue marks it as confirmed and re-sends the
                // request, while back hands control to onScheduleOverlapBack after dismissing.
                ApiResponseFlags.SCHEDULED_OVERLAPPING.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.schedule_overlap_continue),
                                secondaryButtonLabel = myContext.getString(R.string.schedule_overlap_back),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // The confirmation flag is set first so that it is already in place
                            // when onRequestInvoked re-sends the request on the next line.
                            confirmBookingViewModel.setScheduleOverlapConfirmed(true)
                            onRequestInvoked()
                            // Fare details are refreshed only after the request is re-invoked; the
                            // service-overlap branch below skips this step.
                            onFareDetailsRefreshed()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onScheduleOverlapBack()
                        }
                    )
                }

                // Mirrors the schedule-overlap dialog, but it sets the service-overlap flag
                // instead, skips the fare-details refresh, and its back button only dismisses.
                ApiResponseFlags.SERVICE_OVERLAP_WARNING.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.schedule_overlap_continue),
                                secondaryButtonLabel = myContext.getString(R.string.schedule_overlap_back),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            confirmBookingViewModel.setServiceOverlapConfirmed(true)
                            onRequestInvoked()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }
                    )
                }

                // Uses the server's own title and message with horizontally laid-out buttons. The
                // positive choice calls onIntroScreenRequested(false) and then
                // onScheduleSuggested; the negative choice goes to onScheduleDismissed.
                ApiResponseFlags.SUGGEST_BOOK_FOR_OTHER.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_2_ACTION,
                                title = error.title,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.multi_booking_book_for_other_label_positive),
                                secondaryButtonLabel = myContext.getString(R.string.multi_booking_book_for_other_label_negative),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onIntroScreenRequested(false)
                            onScheduleSuggested()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onScheduleDismissed()
                        }
                    )
                    // Logged when the suggestion is shown, whichever of the two buttons the user
                    // presses afterwards.
                    trackMultipleSuggestBookForOthersView()
                }

                // One button only, and it continues through forwardConfirmDriver instead of
                // re-sending the request. The view is tracked right after showing.
                ApiResponseFlags.CAN_NOT_USE_MULTIPLE_BOOKING.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_ACTION,
                                title = error.title,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.multi_booking_cannot_book_action),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            forwardConfirmDriver()
                        }
                    )
                    trackMaxBookingReached()
                }

                // Same single-button layout as the previous case but without horizontal actions;
                // OK hands control to onCannotBookForOtherConfirmed.
                ApiResponseFlags.CAN_NOT_BOOK_FOR_OTHER.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_ACTION,
                                title = error.title,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.multi_booking_cannot_book_action),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onCannotBookForOtherConfirmed()
                        }
                    )
                    trackMultipleCannotBookView()
                }

                // The layout depends on whether a title came back. For example, a title of ""
                // gives SUBTITLE_ACTION with only the message, while a non-empty title gives
                // TITLE_ACTION. The single button always opens the payment-method picker.
                ApiResponseFlags.SHOW_MESSAGE.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = if (error.title.isNotEmpty()) DialogType.TITLE_ACTION else DialogType.SUBTITLE_ACTION,
                                title = error.title,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.button_try_other_payment_method),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            showPaymentMethods()
                        })

                    // Tracked as soon as the dialog is shown, regardless of whether the user then
                    // picks another method.
                    trackDeclinePaymentMethod()
                }

                // A plain OK dialog; everything that follows is left to
                // onFareCalculationErrorConfirmed.
                ApiResponseFlags.BE_FAR_CANT_CALCULATE_FARE_CUSTOM.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onFareCalculationErrorConfirmed()
                        })
                }

                // Offers to book without the coupon, using the same string for the title and the
                // primary button. Back calls onSubscriptionRefreshed first and then
                // onInvalidCouponBack.
                ApiResponseFlags.INVALID_COUPON.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_2_ACTION_VERTICAL,
                                title = myContext.getString(R.string.booking_without_promotion),
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.booking_without_promotion),
                                secondaryButtonLabel = myContext.getString(R.string.back),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // Promotion removal is flagged before onRequestInvoked so the re-sent
                            // request goes out without the coupon. refreshPromotionState runs only
                            // after the request has been started.
                            confirmBookingViewModel.setRemovePromotion(true)
                            onRequestInvoked()

                            refreshPromotionState()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onSubscriptionRefreshed()
                            onInvalidCouponBack()
                        }
                    )
                }

                // Works like the coupon case but for a subscription: proceeding clears the
                // subscription before re-sending, and back only calls onSubscriptionRefreshed.
                ApiResponseFlags.INVALID_SUBSCRIPTION.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.TITLE_2_ACTION_VERTICAL,
                                title = myContext.getString(R.string.booking_without_subscription),
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.booking_without_promotion),
                                secondaryButtonLabel = myContext.getString(R.string.back),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // Both arguments are null, so the request re-sent on the next line has
                            // no subscription attached.
                            confirmBookingViewModel.setSubscription(null, null)
                            onRequestInvoked()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onSubscriptionRefreshed()
                        }
                    )
                }

                // Six tipping flags from ResponseFlags, a different constant set from
                // ApiResponseFlags, share one dialog that shows the server message.
                ResponseFlags.TIPPING_DISABLED.flag,
                ResponseFlags.TIPPING_INVALID_PAYMENT_METHOD.flag,
                ResponseFlags.TIPPING_INVALID_VEHICLE_TYPE.flag,
                ResponseFlags.TIPPING_INVALID_PAID_BY.flag,
                ResponseFlags.TIPPING_INVALID_AMOUNT.flag,
                ResponseFlags.TIPPING_INVALID_CITY_OR_USER.flag -> {
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = DialogType.SUBTITLE_ACTION,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.ok_string),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            // Only the tip state changes here; unlike the overlap and promotion
                            // cases, no request is re-sent.
                            confirmBookingViewModel.clearTip()
                        }
                    )
                }

                // Payment account not linked: offers to link it
                817 -> {
                    // The presence of a title picks between the two vertical two-button layouts,
                    // the same rule the payment branches use. Link calls onLinkAccountClicked, and
                    // cancel only dismisses.
                    showDialog(BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                type = if (error.title.isNotEmpty()) DialogType.TITLE_2_ACTION_VERTICAL else DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                title = error.title,
                                subtitle = error.message,
                                primaryButtonLabel = myContext.getString(R.string.dialog_cake_btn_link),
                                secondaryButtonLabel = myContext.getString(R.string.just_cancel),
                                isCancelable = false,
                            )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            onLinkAccountClicked()
                        }
                        .setOnSecondaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }
                    )
                }

                else -> when {
                    // Reached only when none of the explicit flags above matched.
                    // isPaymentErrorFlagged decides whether the flag gets a payment dialog or the
                    // generic one. The 817 case above is handled before this check ever runs.
                    isPaymentErrorFlagged(error.flag) -> {
                        // Inside the payment group, 808 and 800 to 802 get their own layouts, and
                        // every other payment-flagged value falls to a single try-other-method
                        // dialog.
                        when (error.flag) {
                            // Informational payment error with a single confirm button
                            808 -> {
                                // Only a confirm button is offered; pressing it dismisses the
                                // dialog and changes no booking state.
                                showDialog(BeDialog.create()
                                    .setUiState(
                                        DialogUiState(
                                            type = if (error.title.isNotEmpty()) DialogType.TITLE_2_ACTION_VERTICAL else DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                            title = error.title,
                                            subtitle = error.message,
                                            primaryButtonLabel = myContext.getString(R.string.ok_string),
                                            isCancelable = false,
                                        )
                                    )
                                    .setOnPrimaryButtonClick { dialog ->
                                        dialog.dismissAllowingStateLoss()
                                    })

                                // Every payment branch passes the raw flag to
                                // trackChargeFailedDialogView, so the specific code is recorded
                                // along with the view.
                                trackChargeFailedDialogView(error.flag)
                            }

                            // Payment errors that offer another method or a retry
                            800, 801, 802 -> {
                                showDialog(BeDialog.create()
                                    .setUiState(
                                        DialogUiState(
                                            type = if (error.title.isNotEmpty()) DialogType.TITLE_2_ACTION_VERTICAL else DialogType.SUBTITLE_2_ACTION_VERTICAL,
                                            title = error.title,
                                            subtitle = error.message,
                                            primaryButtonLabel = myContext.getString(R.string.button_try_other_payment_method),
                                            secondaryButtonLabel = myContext.getString(R.string.try_again),
                                            isCancelable = false,
                                        )
                                    )
                                    .setOnPrimaryButtonClick { dialog ->
                                        dialog.dismissAllowingStateLoss()
                                        // Opens the picker and then notifies
                                        // onOtherPaymentMethodClicked. The SHOW_MESSAGE branch
                                        // opens the same picker without this notification.
                                        showPaymentMethods()
                                        onOtherPaymentMethodClicked()
                                    }
                                    .setOnSecondaryButtonClick { dialog ->
                                        dialog.dismissAllowingStateLoss()
                                        // Retry dismisses the dialog and calls
                                        // onPaymentRetryClicked; no view-model state is changed
                                        // here first.
                                        onPaymentRetryClicked()
                                    }
                                )

                                trackChargeFailedDialogView(error.flag)
                            }

                            else -> {
                                // Any other payment-flagged error ignores the title and shows only
                                // the message, with a single try-other-method button.
                                showDialog(BeDialog.create()
                                    .setUiState(
                                        DialogUiState(
                                            type = DialogType.SUBTITLE_ACTION,
                                            subtitle = error.message,
                                            primaryButtonLabel = myContext.getString(R.string.button_try_other_payment_method),
                                            isCancelable = false,
                                        )
                                    )
                                    .setOnPrimaryButtonClick { dialog ->
                                        dialog.dismissAllowingStateLoss()
                                        showPaymentMethods()
                                        onOtherPaymentMethodClicked()
                                    })

                                trackChargeFailedDialogView(error.flag)
                            }
                        }
                    }

                    else -> {
                        // Final fallback for flags that are neither listed nor payment-flagged.
                        // Only here is an empty message replaced: a message of "" shows the
                        // common_error_message text, while a non-empty message is shown as is. OK
                        // only dismisses.
                        showDialog(BeDialog.create()
                            .setUiState(
                                DialogUiState(
                                    type = DialogType.SUBTITLE_ACTION,
                                    subtitle = error.message.ifEmpty { unknownError },
                                    primaryButtonLabel = myContext.getString(R.string.ok_string),
                                    isCancelable = false,
                                )
                            )
                            .setOnPrimaryButtonClick { dialog -> dialog.dismissAllowingStateLoss() }
                        )
                    }
                }
            }
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        getBinding().loadingView.isVisible = isLoading
    }

    private fun trackDriverResponse(
        isError: Boolean = false,
        errorCode: String = "",
        errorMessage: String = ""
    ) {
        // The request and region are read again on every call, so the event reflects the booking
        // state at the moment of the driver's response.
        val requestRideModel = getBookingViewModel().copyRideRequest()
        val transportRegion = getBookingViewModel().selectedRegion
        // With no region the type falls back to 0, so source becomes "p_RH_0"; a region with
        // vehicleType 3 gives "p_RH_3".
        val vehicleType = transportRegion?.vehicleType ?: 0
        // Coupon ids 12 and 34 become "12,34"; with no selected coupons this is an empty string.
        val couponIds = requestRideModel.getListStackCouponSelected().map { it.id }.joinToString(",")
        // Only the entry source "qr_flow" maps to "qr_code"; every other value maps to "code".
        val inputSource = if (getFareViewModel().getEntrySource() == "qr_flow") {
            "qr_code"
        } else {
            "code"
        }
        // When getTracker returns null the safe call skips tracking, and no error is raised.
        BeAppTracking.getTracker(0)?.track(
            eventName = "response_confirm_driver",
            params = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_benow_confirm_driver",
                "source" to "p_RH_$vehicleType",
                "user_current_location" to "${currentLocation.latitude},${currentLocation.longitude}",
                "driver_id" to (requestRideModel.driver?.userId ?: ""),
                "promotion_id" to couponIds,
                "pickup_location" to (requestRideModel.getPickUpAddress() ?: ""),
                "stop_point_location" to (requestRideModel.stopPoints.getOrNull(0)?.address ?: ""),
                "dropoff_location" to (requestRideModel.getDropOffAddress() ?: ""),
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

    private fun handleRequestRideTimeOut() {
        // The early return means that when the event yields no content, no dialog is shown and no
        // view is tracked.
        val viewState = getBookingViewModel()
            .getRequestRideTimeOut()
            .getContentIfNotHandled() ?: return

        val beDialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    type = DialogType.TITLE_ACTION,
                    title = viewState.title,
                    subtitle = viewState.message,
                    primaryButtonLabel = viewState.actionLabel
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
                getBookingViewModel().selectedRegion?.let {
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
            eventName = "component_view",
            params = mapOf(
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
        getBookingViewModel().setListStackCouponSelected(promoCoupons)
        val selectedSubscription = getBookingViewModel().copyRideRequest().subscribedId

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
            eventName = "select",
            params = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "be_one_toggle",
                "source" to "spending_toggle",
                "display_name" to if (isApplied) "on_toggle" else "off_toggle"
            )
        )
    }

    private fun trackSuggestScheduleView() {
        val transportRegion = getBookingViewModel().selectedRegion
        val vehicleType = transportRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            eventName = "component_view",
            params = mapOf(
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
        getBookingViewModel().setListStackCouponSelected(emptyList())
        resetFareState()
    }

    private fun openMoreOptions() {
        // Without an attached activity nothing is launched, yet the options click is still tracked
        // below.
        activity?.let {
            val intent = MoreOptionsActivity.createIntent(
                it,
                getBookingViewModel().copyRideRequest(),
                getBookingViewModel().copySpeedInfo(),
                false,
                getBookingViewModel().selectedRegion,
                getBookingViewModel().copyRideRequest().isAppliedInsurance,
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
            eventName = "component_view",
            params = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "be_one_toggle",
                "source" to if (isEnable) "spending_toggle" else "error_text"
            )
        )
    }

    private fun trackSkipSchedule() {
        val transportRegion = getBookingViewModel().selectedRegion
        val vehicleType = transportRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            eventName = "select",
            params = mapOf(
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
        val region = getBookingViewModel().selectedRegion ?: return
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

        val dialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    type = DialogType.TITLE_2_ACTION,
                    title = context.getString(R.string.suggest_schedule_dialog_title),
                    subtitle = context.getString(R.string.suggest_schedule_dialog_message),
                    primaryButtonLabel = context.getString(R.string.suggest_schedule_dialog_submit_label),
                    secondaryButtonLabel = context.getString(R.string.suggest_schedule_dialog_cancel_label)
                )
            )
            .setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
                // On the first scheduling the intro screen opens with request code 9010, with the
                // result going to the activity; on later ones onScheduleSuggested runs directly.
                val isFirstTimeSchedule = getCommonSharedPref().shouldShowScheduleIntro()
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
            eventName = "select",
            params = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "be_one_subscribe"
            )
        )
    }

    private fun trackSelectToLocation() {
        BeAppTracking.getTracker(0)?.track(
            eventName = "select",
            params = mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "select_to_location_component",
                "index" to 2
            )
        )
    }

    /**
     * Kept as its own property so the same Lazy both backs the delegate below and can be handed
     * around without resolving the view model early.
     */

    /**
     * Drains every pending event from both view models into the snack bar queue, in a fixed order,
     * so one call may enqueue several messages. Each event is taken only when asSuccess() yields a
     * value. An early return on a null context, or on a missing region, leaves the function, so
     * later events in the list are not handled on that call.
     */
    private fun showSnackBarMessages() {
        // Toast success message
        confirmBookingViewModel.toastMessageOnce.asSuccess()?.let {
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
            calendar.timeInMillis = request.scheduledTime.toLong() * 1000
            val time = Utils.formatToString(calendar.time, "HH:mm, dd/MM/yyyy")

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
            val preTipAmount = request.pretipAmount ?: 0L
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
            val region = confirmBookingViewModel.selectedRegion ?: return
            val decimalFormat = Utils.getDecimalFormat()
            val message = ctx.getString(
                R.string.you_will_use_be_one_coin,
                decimalFormat.format(region.fareBeOne?.spendCoin).toString()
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
        val region = confirmBookingViewModel.selectedRegion
        // The fare is asked for with the negated coupon-changed flag, and falls back to 0.0 when
        // no region is selected.
        val orderAmount = region?.getVehicleFare(!request.isChangedCoupon()) ?: 0.0

        val hashMap = HashMap<String, Any?>()
        hashMap["service"] = "VEEP-RH"
        hashMap["paymentMethod"] = selectedPayment.paymentMethod
        hashMap["businessId"] = selectedPayment.businessId
        // An empty string stands in when the payment carries no card data, so the key is always
        // present.
        hashMap["cardId"] = selectedPayment.cardsData?.id ?: ""
        hashMap["selfPayment"] = CachedData.getInstance().getSelfPayment()
        hashMap["order_amount"] = orderAmount

        // The tenor block is added only when the selected payment has a tenor, so the page sees no
        // selected_tenor key otherwise.
        selectedPayment.tenor?.let { tenor ->
            hashMap["selected_tenor"] = mapOf(
                "code" to tenor.code,
                "name" to tenor.name,
                "amount_payable" to tenor.amountPayable,
                "number" to tenor.number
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
    private fun onTripNoDriver(data: TripNoDriverInfo) {
        val ctx = context ?: return
        if (!data.isBeNow) return

        // Sent before the state is cleared, so receivers still run while the old session is in
        // place.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("intent-force-close-otp"))

        confirmBookingViewModel.run {
            setSessionId(null)
            setDriver(null)
            setBeNow(false)
        }

        showDialog(
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_ACTION,
                        title = data.title,
                        subtitle = data.message,
                        primaryButtonLabel = ctx.getString(R.string.got_it_action)
                    )
                )
                .setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
        )

        trackDriverBusyPopupView()
    }

    /**
     * Remembers the edit-location entry point before navigating, so journey tracking on the editor
     * screen can attribute the visit.
     */
    private fun openPickUpEditor() {
        val activity = activity ?: return
        TransJourneyTracker.remember(
            screen = "ride_confirm_booking",
            entryPoint = TransEntryPoint.EDIT_LOCATION
        )
        appNavigator.toChangePickUpDropOff(activity, 9001, confirmBookingViewModel.copyRideRequest(), "PICK_UP")
        trackSelectToLocationClick()
    }

    /**
     * Sends the same payload to two trackers, indexes 0 and 2, under different event names. With
     * no selected region the source reads "p_RH_0"; a vehicle type of 5 gives "p_RH_5".
     */
    private fun trackBookForOthersSelect() {
        val region = confirmBookingViewModel.selectedRegion
        val serviceId = region?.vehicleType ?: 0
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
        val region = confirmBookingViewModel.selectedRegion ?: return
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
            val distance = SphericalUtil.computeDistanceBetween(latLngs[i], latLngs[++i])
            if (distance < minDistance) {
                minDistance = distance
            }
        }
        if (minDistance >= region.minTripDistance) return

        showDialog(
            BeDialog.create().setUiState(
                DialogUiState(
                    type = DialogType.SUBTITLE_ACTION,
                    subtitle = getString(R.string.trip_too_short),
                    primaryButtonLabel = getString(R.string.cancel_dialog_btn_accept)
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
                    appNavigator.toChangePickUpDropOff(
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
        val region = confirmBookingViewModel.selectedRegion
        val request = confirmBookingViewModel.copyRideRequest()
        val selectedPayment = request.getSelectedPaymentOrCash()
        val configMap = HashMap<String, Any?>()

        // Without user data, bePoint and cityId are left out of the config entirely rather than
        // set to empty values.
        Data.getUserData()?.let { userData ->
            configMap["bePoint"] = userData.getBePoint() ?: ""
            configMap["cityId"] = userData.getCity() ?: ""
        }
        configMap["isEnableBELoyalty"] = RemoteConfig.isFeatureOne
        configMap["isEnableSubscriptionBanner"] = RemoteConfig.isFeatureTwelve
        configMap["currentPaymentMethod"] = selectedPayment.paymentMethod
        configMap["cardId"] = selectedPayment.getCardId()
        // One mixed list holds both coupons and promotions, so it is split by type into two id
        // lists; a promotion without an id is sent as 0.
        val listStackCouponSelected = request.getListStackCouponSelected()
        configMap["last_selected_coupon_ids"] =
            listStackCouponSelected.filterIsInstance<CouponInfo>()
                .map { it.couponId.toInt() }
        configMap["last_selected_promo_ids"] =
            listStackCouponSelected.filterIsInstance<PromotionInfo>()
                .map { it.promoId?.toInt() ?: 0 }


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
        hashMap["vehicle_type"] = region?.vehicleType ?: 0
        hashMap["serviceType"] = 1
        hashMap["fare"] = region?.regionFare?.fareForCalulatingDiscount ?: 0.0
        hashMap["max_fare"] = region?.maxFare?.fare ?: 0.0
        hashMap["ride_distance"] = region?.distance ?: 0.0
        hashMap["customer_fare_factor"] = region?.regionFare?.customerFareFactor ?: 0.0
        // The subscription id is sent only when the request has one.
        request.subscribedId?.let {
            hashMap["subscription_id"] = it.toLong()
        }

        // A scheduled time of 0.0 means the ride is not scheduled, so schedule_time is sent only
        // for a non-zero value, cut to whole seconds.
        if (request.scheduledTime != 0.0) {
            hashMap["schedule_time"] = request.scheduledTime.toLong()
        }

        val intent = Intent(activity, FlutterContainerActivity::class.java)
        intent.putExtra("route_key", "promotion")
        intent.putExtra("arguments_key", hashMap)

        activity.startActivityForResult(intent, 9005)
        // Must follow startActivityForResult so the transition applies to the activity just
        // launched.
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
    }

    /**
     * Forwards the speed info, null included, unchanged to the shared view model.
     */
    private fun setSpeedInfo(speedInfo: SpeedInfoEntity?) {
        confirmBookingViewModel.setSpeedInfo(speedInfo)
    }

    /**
     * DisposeOnViewTreeLifecycleDestroyed ties each composition to the view tree lifecycle rather
     * than to window detachment, so a section survives being detached and reattached and is
     * disposed only when the fragment view is destroyed. Each lambda only forwards to a fragment
     * method, keeping navigation and context-dependent work out of the composables.
     */
    private fun initComposeViews() {
        binding.addressInfoView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.addressInfoView.setContent {
            FareAddressInfo(
                viewModel = fareViewModel,
                onPickUpClick = { openPickUpEditor() },
                onStopPointsClick = { onEditLocationClick() },
                onDropOffClick = { openDropOffEditor() },
                onAddStopPointClick = { launchEditLocation() }
            )
        }

        binding.middleActionView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.middleActionView.setContent {
            FareMiddleActionInfo(
                viewModel = fareViewModel,
                onBookForOtherClick = { onBookForOtherClick() },
                onClearBookForOtherClick = { showClearBookForOtherDialog() },
                onBeFarSettingClick = { trackBefarSettingsClick() },
                onCurrentLocationClick = { fitMapBounds() }
            )
        }

        binding.fareDetailView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.fareDetailView.setContent {
            FareVehiclePricesInfo(
                viewModel = fareViewModel,
                onInsuranceClick = { trackInsuranceSnackbarSelect() },
                onInsuranceOptInClick = { trackActivateInsurance() },
                onCancelFeeClick = { showUnpaidDebtDialog() },
                onVehicleClick = SelectVehicleTypeCallback(this),
                onVehicleHasSuggestLocationClick = { onVehicleHasSuggestLocationClick(it) },
                onVehicleInfoClick = { openRegionInfo() },
                onVehicleGuidelineTooltipClosed = { },
                onTabClick = { onTabManuallySelected(it) },
                onTabAutoSelect = { onTabAutoSelected(it) },
                onSubscriptionView = { trackSubscriptionSelected() },
                onChangeRouteClick = { swapPickUpAndDropOff() },
                onCancelFeeHighlightDisplayed = { trackCancellationFeeHighlighted() }
            )
        }

        binding.bottomActionView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.bottomActionView.setContent {
            FareBottomActionInfo(
                viewModel = fareViewModel,
                onBeOneRegisterItemView = { trackBeOneSubscribeView() },
                onBeOneRegisterClick = { openDeepLink(it) },
                onBeOneApplyItemView = { setFareEnabled(it) },
                onBeOneApplyClick = { onFareApplied(it) },
                onPaymentInfoClick = { onPaymentMethodClick() },
                onScheduleInfoClick = { showScheduleDialog() },
                onPromotionInfoClick = { openPromotionPage() },
                onMoreOptionInfoClick = { openMoreOptions() },
                onBeNowClick = { onBeNowClick() },
                onConfirmBookClick = { onConfirmBookClick() }
            )
        }

        binding.beNowDriverInfoView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.beNowDriverInfoView.setContent {
            FareBeNowDriverInfo(
                viewModel = fareViewModel,
                onCancelClick = { onBeNowDriverAssigned() },
                onAcceptClick = { onBeNowClick() })
        }
    }

    /**
     * On denial the driver's userId from a copy of the request is reported, falling back to an
     * empty string when there is no driver or no userId.
     */
    private fun onLocationPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            openEWalletPayment()
        } else {
            val userId = confirmBookingViewModel.copyRideRequest().driver?.userId ?: ""
            fareViewModel.onLocationPermissionDenied(userId)
        }
    }

    /**
     * Resets the fare screen and recalculates. It clears the selected region, then reapplies the
     * payment, invoice and insurance settings. The request copy passed to calculateFare is taken
     * only after these setters run, so any change they make to the request is included. Does
     * nothing when the fragment has no context.
     */
    internal fun refreshFareState() {
        val context = context ?: return
        confirmBookingViewModel.selectRegion(null)
        confirmBookingViewModel.applyDefaultPaymentOption()
        confirmBookingViewModel.disableInvoiceIfNeeded()
        confirmBookingViewModel.applyInsuranceTimeout()
        // Applied insurance is set to match current eligibility, so an ineligible ride always ends
        // up with insurance off here.
        confirmBookingViewModel.setInsuranceApplied(confirmBookingViewModel.isInsuranceEligible())
        fareViewModel.calculateFare(confirmBookingViewModel.copyRideRequest())
        handleRequestRideTimeOut()
    }

    /**
     * Recalculates the fare from the current request once a dialog has changed it (schedule time,
     * subscription, promotion or the accept-now choice).
     */
    internal fun onSubscriptionRefreshed() = refreshFareState()

    /**
     * Shows the schedule intro when the preference asks for it, remembering the entry point first
     * so the journey tracker can attribute it; otherwise opens the schedule dialog directly. The
     * accept click is tracked in both branches.
     */
    private fun handleScheduleRequest() {

        if (commonSharedPref.shouldShowScheduleIntro()) {
            TransJourneyTracker.remember("ride_confirm_booking", TransEntryPoint.SCHEDULE_AT_FARE)
            // Skipped when the fragment is not attached to an activity.
            activity?.let { appNavigator.toIntroSchedule(it, true, 9010) }
        } else {
            showScheduleDialog()
        }
        trackScheduleAcceptClick()
    }

    /**
     * Adds the map overlays, with fitMapBounds called last after every marker and the route.
     */
    private fun setUpViews() {
        showNearbyDrivers()
        updateDropOffMarker()
        showStopPointMarkers()
        drawVehicleRoute()
        showPickUpMarker()
        fitMapBounds()
    }

    /**
     * Builds the map fragment in code with a fixed initial camera at zoom 16, so the map opens on
     * that point before any later camera change.
     */
    private fun setUpMap() {
        val latLng = LatLng(10.772576, 106.698033)
        val cameraPosition = CameraPosition.builder()
            .target(latLng)
            .zoom(16f)
            .build()

        val googleMapOptions = GoogleMapOptions()
            .camera(cameraPosition)

        val mapFragment = SupportMapFragment.newInstance(googleMapOptions)
        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // cost that the change may be lost when state is restored.
        childFragmentManager.beginTransaction().replace(R.id.mapContainer, mapFragment).commitAllowingStateLoss()
        // The map is delivered to this fragment through its OnMapReadyCallback once it is ready.
        mapFragment.getMapAsync(this)
        this.mapFragment = mapFragment
    }

    /**
     * Opens the pick-up and drop-off editor with a copy of the current request; when detached it
     * returns before tracking anything.
     */
    private fun onEditLocationClick() {
        val parentActivity = activity ?: return
        TransJourneyTracker.remember("ride_confirm_booking", TransEntryPoint.EDIT_LOCATION)
        appNavigator.toChangePickUpDropOff(
            parentActivity,
            9001,
            confirmBookingViewModel.copyRideRequest(),
            "STOP_POINT",
        )
        trackSelectToLocation()
    }

    /**
     * Redraws the drop-off marker. It needs a context, a ready map and a drop-off point, and
     * returns early otherwise, before removal, so any existing marker stays in place.
     */
    private fun updateDropOffMarker() {
        val context = context ?: return
        val map = googleMap ?: return
        val request = confirmBookingViewModel.copyRideRequest()
        val dropOffLatLng = request.getDropOffLatLng() ?: return

        dropOffMarker?.remove()
        dropOffMarker = null

        val stopPointLatLngs = request.getStopPointLatLngs()
        val options = MarkerOptions()
        options.position(dropOffLatLng)
        // Anchored at bottom centre so the pin tip sits on the point; zIndex 2 draws it above
        // markers with a lower z-index.
        options.anchor(0.5f, 1f)
        options.zIndex(2f)
        // With stop points the drop-off gets the next number in the sequence
        options.icon(
            BitmapDescriptorFactory.fromBitmap(
                if (stopPointLatLngs.isEmpty()) {
                    createScaledMarkerBitmap(context, R.drawable.be_ics_illicon_colored_dropoffmap)
                } else {
                    // Two stop points give size + 1 = 3 as the drop-off number.
                    createStopPointMarkerBitmap(context, stopPointLatLngs.size + 1)
                }
            )
        )
        dropOffMarker = map.addMarker(options)

        // The banner is optional: without marker banner results the plain icon set above stays.
        val result = fareViewModel.lastMarkerBanners ?: return
        val banner = result.dropOffBanner
        // Only an enabled banner with a non-empty image URL is loaded.
        if (banner != null && banner.isCustomize && banner.imageUrl.isNotEmpty()) {
            // 72 dp converted to pixels bounds the loaded bitmap on both sides.
            val size = context.dpToPxRounded(72)
            // Swap the drop-off icon for the banner image once it has loaded
            Glide.with(context).asBitmap().load(banner.imageUrl).override(size, size)
                .into(object : CustomTarget<Bitmap>() {
                    // Nothing to release here, since the bitmap goes into a marker descriptor
                    // rather than a view.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Reads the field rather than a captured marker, so if the marker was
                        // recreated before loading finished, the newest one gets the banner; a
                        // null field makes this a no-op.
                        dropOffMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(resource))
                    }
                })
        }
    }

    /**
     * getTracker(0) may return null, in which case nothing is logged.
     */
    private fun trackAcceptBookForOthersClick() {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_accept_book_for_others"
            )
        )
    }

    /**
     * Logs a view event when the book-for-others suggestion is shown.
     */
    private fun trackMultipleSuggestBookForOthersView() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "multiple_suggest_book_for_other"
            )
        )
    }

    /**
     * Logs a select event for declining book-for-others.
     */
    private fun trackDenyBookForOthersClick() {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_deny_book_for_others"
            )
        )
    }

    /**
     * Logs a select event for swapping the locations.
     */
    private fun trackSwapLocationClick() {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "swap_location"
            )
        )
    }

    /**
     * Logs a view event when the book-for-others dialog is shown.
     */
    private fun trackBookForOthersDialogView() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "dialog_book_for_others"
            )
        )
    }

    /**
     * Logs the chosen vehicle type with its 1-based position in the fare result's region list, and
     * needs both a fare result and a selected region. A match at list index 2 logs 3, while a type
     * missing from the list makes indexOfFirst return -1, which logs 0.
     */
    private fun trackVehicleTypeSelection() {
        val result = fareViewModel.calculateFareResult ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        val index = result.regions.indexOfFirst { it.vehicleType == region.vehicleType }
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "list_vehicle_type",
                "display_name" to region.regionName,
                "item_id" to region.vehicleType,
                "index" to index + 1,
                "source" to "p_RH_${region.vehicleType}"
            )
        )
    }

    /**
     * With no selected region the vehicle type falls back to 0, so source becomes p_RH_0.
     */
    private fun trackCancelBookForOthersClick() {
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "button_cancel_book_for_others",
                "source" to "p_RH_$vehicleType"
            )
        )
    }

    /**
     * Falls back to vehicle id 0 when no region is selected.
     */
    private fun trackVehicleInfoClick() {
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "vehicle_information",
                "vehicle_id" to vehicleType
            )
        )
    }


    private val appEventCenter: AppEventCenter by inject()

    private fun trackRidePriceInfo() {
        // Nothing is tracked until a fare result exists.
        val result = fareViewModel.lastCalculateFareResult ?: return

        val bookingRequest = confirmBookingViewModel.copyRideRequest()
        // A missing point is reported as "0.0,0.0" instead of leaving the key out.
        val pickUpLatLng = bookingRequest.getPickUpLatLng() ?: LatLng(0.0, 0.0)
        val dropOffLatLng = bookingRequest.getDropOffLatLng() ?: LatLng(0.0, 0.0)
        // Only the first stop point is reported.
        val stopLatLng = bookingRequest.getStopPointLatLngs().getOrNull(0) ?: LatLng(0.0, 0.0)

        // Each field joins one value per region with ";" in region order, so vehicle types A and B
        // give "A;B".
        val vehicleData = result.regions.map { it.vehicleType }.joinToString(";")
        // The booking, original and promotion values all pass the negation of
        // isChangedStackCoupon, so the three fields stay consistent.
        val bookingPriceData = result.regions.map { it.getBookingFareString(!bookingRequest.isChangedStackCoupon()) }.joinToString(";")
        val originalPriceData = result.regions.map { it.getOriginalFareString(!bookingRequest.isChangedStackCoupon()) }.joinToString(";")
        val promotionAmountData = result.regions.map { it.getPromotionAmount(!bookingRequest.isChangedStackCoupon()) }.joinToString(";")
        val surgeIconData = result.regions.map { it.getPriceTrend().name }.joinToString(";")
        val paymentMethod = bookingRequest.getSelectedPaymentOrCash().run {
            // The scheme is appended after an underscore only when it is non-empty, so "card" with
            // scheme "visa" gives "card_visa", and a null or empty scheme gives "card".
            val scheme = this.scheme.takeUnless { it.isNullOrEmpty() }?.run { "_$this" } ?: ""
            "${this.paymentMethod}$scheme"
        }
        // If getTracker returns null, the safe call means no event is sent.
        BeAppTracking.getTracker(0)?.track(
                "ride_price_info", mapOf(
                "screen_name" to "ride_confirm_booking",
                "user_current_location" to "${currentLocation.latitude},${currentLocation.longitude}",
                "pickup_location" to "${pickUpLatLng.latitude},${pickUpLatLng.longitude}",
                "stop_point_location" to "${stopLatLng.latitude},${stopLatLng.longitude}",
                "dropoff_location" to "${dropOffLatLng.latitude},${dropOffLatLng.longitude}",
                "distance" to bookingRequest.distance,
                "payment_method" to paymentMethod,
                "booking_price" to bookingPriceData,
                "origin_price" to originalPriceData,
                "promotion_amount" to promotionAmountData,
                "vehicle_id" to vehicleData,
                "surge_icon" to surgeIconData,
        )
        )
    }

    private fun drawVehicleRoute() {
        val directions = fareViewModel.lastVehicleDirections ?: return
        val selectedRegion = confirmBookingViewModel.selectedRegion ?: return
        // The first direction whose vehicleIds contains the selected vehicle type is used; a path
        // needs at least two points to form a line.
        val direction = directions.directions.firstOrNull { it.vehicleIds.contains(selectedRegion.vehicleType) }
        if (direction == null || direction.path.size < 2) return
        val map = googleMap ?: return
        val ctx = context ?: return

        // Huỷ animator cũ và cleanup polyline cũ
        routeAnimator?.cancel()
        routeAnimator = null
        routePolyline?.remove()
        routePolyline = null

        // The overlay is reset together with the old polyline so stale drawings do not stay on
        // screen.
        binding.mapOverlayView.reset()

        val latLngs = direction.path.map { LatLng(it.latitude, it.longitude) }
        val totalLength = SphericalUtil.computeLength(latLngs)
        // The step passed is one hundredth of the route length, so a route of 5000 length units
        // uses a step of 50.
        val animPoints = CustomUtil.interpolate(latLngs, totalLength / 100)

        routePolyline = map.addPolyline(
            PolylineOptions()
                .color(ContextCompat.getColor(ctx, R.color.be_sty_color_primary_blue400))
                .width(
                    ctx.dpToPx(6f)
                )
                .add(animPoints[0])
        )

        routeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // The interpolator is linear, so the revealed share of points grows evenly over the
            // 1500 ms.
            duration = 1500
            interpolator = LinearInterpolator()
            addUpdateListener { updateRoutePoints(animPoints, it) }
            start()
        }

        // The map bounds are fitted right after the animation starts, not when it ends.
        fitMapBounds()
    }

    /**
     * All observers use viewLifecycleOwner, so this must run after the view exists; they are
     * removed when the view is destroyed.
     */
    private fun initObservers() {
        // A failed or timed-out ride request comes back from the finding-driver step.
        confirmBookingViewModel.requestRideError.observe(viewLifecycleOwner) {
            it ?: return@observe
            handleRequestRideError()
            confirmBookingViewModel.requestRideError.value = null
        }
        confirmBookingViewModel.requestRideTimeOut.observe(viewLifecycleOwner) { handleRequestRideTimeOut() }
        fareViewModel.run {
            observeCalculateFareResult.observe(viewLifecycleOwner) { it?.let(::onFareResultReceived) }
            observeCalculateFareError.observe(viewLifecycleOwner) { it?.let(::onCalculateFareError) }
            observeCalculateFareLoading.observe(viewLifecycleOwner, ::onLoadingChanged)
            // The emitted value is ignored, because drawVehicleRoute reads the latest directions
            // from the view model itself.
            observeVehicleDirections.observe(viewLifecycleOwner) { drawVehicleRoute() }
            observeNearByDrivers.observe(viewLifecycleOwner) { addAllVehicleMarker() }
            observeConfigSaveInvoice.observe(viewLifecycleOwner, ::forwardNapasResult)

            observeMarkerBanners.observe(viewLifecycleOwner) { onMarkerBannersUpdated() }
            observeSpeedInfo.observe(viewLifecycleOwner) {
                setSpeedInfo(it)
                syncVehicleConfig()
            }
            observeAcceptBeNowSuccess.observe(viewLifecycleOwner) { it?.let(::handleAcceptBeNowResult) }
            observeAcceptBeNowError.observe(viewLifecycleOwner) { it?.let(::handleAcceptBeNowError) }
            observeCancelBeNowSuccess.observe(viewLifecycleOwner, {
                refreshBookingStatus()
            })
            observeCancelBeNowError.observe(viewLifecycleOwner) { it?.let(::onCancelBeNowError) }
            observeUnpaidTrips.observe(viewLifecycleOwner) { it?.let(::showCancelFeeDetail) }
            observeLoading.observe(viewLifecycleOwner, ::setLoading)
        }
    }

    // Reveals the route progressively as the animation advances.
    private fun updateRoutePoints(animPoints: List<LatLng?>, animation: ValueAnimator) {
        // The fraction is scaled to a point count and truncated: with 101 points, 0.5 shows 50,
        // and at 1.0 subList(0, 101) shows the full route.
        val percent = (animPoints.size * (animation.animatedFraction)).toInt()
        routePolyline?.points = animPoints.subList(0, percent)
    }

    /**
     * The markers and route are kept as fields so the reset paths (swap, resetForVehicleType,
     * resetFareState) can cancel the animator and remove the polyline together before a new route
     * is drawn.
     */
    private var pickUpMarker: Marker? = null

    private val promotionStore by inject<PromotionStore>()

    // Animates the pick-up and drop-off markers into each other's place, then swaps the locations
    private fun swapPickUpAndDropOff() {
        // Both markers must exist; if either is missing, the swap does nothing and tracks nothing.
        val pickUp = pickUpMarker ?: return
        val dropOff = dropOffMarker ?: return
        // Under the Android animator contract, cancel still calls onAnimationEnd, so the earlier
        // swap's location exchange runs before the new animation starts.
        animatorSet?.cancel()
        animatorSet = null
        // Each marker animates toward the other marker's current position, and both animations
        // play together in one set.
        val pickUpAnimator = createMarkerArcAnimator(pickUp, dropOff.position)
        val dropOffAnimator = createMarkerArcAnimator(dropOff, pickUp.position)
        val set = AnimatorSet()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The request is copied before any update, so both original search results are
                // read before either side is overwritten. The pick-up result becomes the drop-off
                // and the drop-off result becomes the pick-up. A null result leaves the opposite
                // slot unchanged.
                val request = confirmBookingViewModel.copyRideRequest()
                val viewModel = confirmBookingViewModel
                val pickUpSearchResult = request.getPickUpSearchResult()
                val dropOffSearchResult = request.getDropOffSearchResult()
                if (pickUpSearchResult != null) {
                    viewModel.updateDropOff(pickUpSearchResult)
                }
                if (dropOffSearchResult != null) {
                    viewModel.updatePickUp(dropOffSearchResult)
                }
                // The old route belongs to the old direction, so it is cleared before the views,
                // markers, camera and route are refreshed.
                routeAnimator?.cancel()
                routeAnimator = null
                routePolyline?.remove()
                routePolyline = null
                binding.mapOverlayView.hide()
                refreshLocationViews()
                refreshMapMarkers()
                refreshStopPoints()
                refreshCameraBounds()
                refreshRouteViews()
                // The request is copied again after the swap, so drivers, banners and directions
                // are fetched for the swapped endpoints.
                val swappedRequest = confirmBookingViewModel.copyRideRequest()
                val model = fareViewModel
                model.findNearByDrivers(swappedRequest)
                model.fetchMarkerBanners(swappedRequest)
                model.fetchVehicleDirections(swappedRequest)
            }
        })
        set.playTogether(pickUpAnimator, dropOffAnimator)
        set.start()
        animatorSet = set
        // Tracking fires when the animation starts, before the locations are actually swapped.
        trackSwapLocationClick()
    }

    private fun trackMultipleCannotBookView() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "multiple_can_not_book_for_other"
            )
        )
    }

    private fun trackSubscriptionSelected() {
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "subscription_selected",
                "vehicle_id" to vehicleType
            )
        )
    }

    // Reveals the route progressively as the animation advances
    private fun onRouteAnimationUpdate(points: List<LatLng>, animator: ValueAnimator) {
        // Only grows the line. For example, with 200 points and an animated value of 0.25, count
        // is 50, and the points are rewritten only if the polyline holds fewer than 50, so frames
        // that land on the same count cost nothing. The cast assumes a Float animator. With no
        // polyline, size is 0 and the safe-call assignment does nothing.
        val size = routePolyline?.points?.size ?: 0
        val count = (animator.animatedValue as Float * points.size).toInt()
        if (count > size) {
            routePolyline?.points = points.take(count)
        }
    }

    private fun setupBottomSheet() {
        // Returns without any setup when the fragment is detached.
        val context = context ?: return
        val binding = this.binding
        binding.overlayContainer.setOnClickListener(this::onCollapseClick)
        // The overlay starts out non-clickable so taps pass through to the map while the sheet is
        // collapsed; only the expanded state makes it clickable.
        binding.overlayContainer.isClickable = false
        binding.loadingContainer.setOnClickListener(this::onBannerClick)
        binding.beNowContainer.setOnClickListener(this::onFooterClick)

        bottomSheetBehavior.apply {
            isHideable = false
            // The sheet peeks at 388 dp and can grow to 90 percent of the screen height, for
            // example 2160 px on a 2400 px screen.
            peekHeight = context.dpToPxRounded(388)
            maxHeight = (context.resources.displayMetrics.heightPixels * 0.9f).toInt()
            state = BottomSheetBehavior.STATE_COLLAPSED
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Between collapsed and expanded, slideOffset runs from 0 to 1. The overlay
                    // alpha is slideOffset times 178.5, so a fully expanded sheet gives an alpha
                    // of 178, about 70 percent of 255, and a collapsed sheet gives 0.
                    fareViewModel.updateBottomSheet(slideOffset)
                    val binding = this@FareFragment.binding
                    binding.overlayContainer.setBackgroundColor(
                        ColorUtils.setAlphaComponent(
                            ContextCompat.getColor(context, R.color.overlay_color),
                            (slideOffset * 178.5).toInt()
                        )
                    )
                    // The bottom action view slides down by its own height as the sheet opens, so
                    // it is fully off-screen at offset 1 and back in place at 0.
                    binding.bottomActionView.let { v ->
                        v.translationY = slideOffset * v.height
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // The hidden state needs no handling because isHideable is false.
                        BottomSheetBehavior.STATE_HIDDEN -> {}
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            this@FareFragment.binding.overlayContainer.isClickable = true
                            refreshScheduleStatus()
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            this@FareFragment.binding.overlayContainer.isClickable = false
                            // Collapsing asks the list to scroll to the top and refreshes the
                            // payment section.
                            fareViewModel.setScrollToTop(true)
                            onPaymentRefresh()
                        }
                    }
                }
            })
        }
    }

    private fun onTabAutoSelected(index: Int) {
        // Nothing is tracked if there is no fare result yet or the index is outside fareTabs; a
        // tab with no name is sent as an empty string.
        val result = fareViewModel.lastCalculateFareResult ?: return
        val tab = result.tabs.getOrNull(index) ?: return
        trackAutoChooseTab(tab.name ?: "", tab.vehicleTypes.orEmpty().joinToString(","))
    }

    private fun trackCancellationFeeHighlighted() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "cancellation_fee_highlighted"
            )
        )
    }

    private fun trackAutoChooseTab(displayName: String, vehicleIds: String) {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "auto_choose_tab",
                "display_name" to displayName,
                "vehicle_id" to vehicleIds
            )
        )
    }

    private fun showNearbyDrivers() {
        val context = context ?: return
        // Needs the context, the map and a selected region.
        val map = googleMap ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return

        // Old driver markers are removed before any data checks, so the map ends up with no
        // drivers whenever the data below is missing or empty.
        driverMarkers.forEach { it?.remove() }
        driverMarkers.clear()

        val nearbyDrivers = fareViewModel.lastNearByDrivers ?: return
        val markerBanners = fareViewModel.lastMarkerBanners ?: return

        // Only drivers whose vehicle type matches the selected region are shown, and only if a
        // marker banner exists for that type.
        val driver = nearbyDrivers.nearByDrivers.find { it.vehicleType == region.vehicleType }
            ?: return

        if (driver.drivers.isEmpty()) return

        val markerBanner = markerBanners.vehicleMarkers.find { it.vehicleType == driver.vehicleType }
            ?: return

        // Each driver gets a centered placeholder icon rotated to its bearing. The title stores
        // the vehicle type as a string, which the image callback uses to find these markers.
        driver.drivers.forEach { driverInfo ->
            driverMarkers.add(
                map.addMarker(
                    MarkerOptions()
                        .position(LatLng(driverInfo.latitude, driverInfo.longitude))
                        .anchor(0.5f, 0.5f)
                        .rotation(driverInfo.bearing.toFloat())
                        .icon(BitmapDescriptorFactory.fromBitmap(createPlaceholderBitmap()))
                        .title(driver.vehicleType.toString())
                )
            )
        }

        val sizePx = context.dpToPxRounded(56)
        // The vehicle image is loaded once at 56 dp and then applied to every matching marker.
        Glide.with(context)
            .asBitmap()
            .load(markerBanner.imageUrl)
            .override(sizePx, sizePx)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Update the driver markers of this vehicle type with the loaded icon
                    driverMarkers.forEach { marker ->
                        if (marker != null && marker.title == driver.vehicleType.toString()) {
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(resource))
                        }
                    }
                }

                // Nothing happens when the load is cleared, so markers keep whatever icon they
                // last had.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun onCollapseClick(view: View) {
        fareViewModel.setScrollToTop(true)
        // Collapsing the sheet fires onStateChanged, which again asks for scroll-to-top and
        // refreshes the payment section.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun onTabManuallySelected(index: Int) {
        val result = fareViewModel.lastCalculateFareResult ?: return
        val tab = result.tabs.getOrNull(index) ?: return
        trackManualChooseTab(tab.name ?: "", tab.vehicleTypes.orEmpty().joinToString(","))
    }

    private fun trackCancelBookForOthersPopup() {
        val vehicleType = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        // With no selected region, the vehicle type falls back to 0, and the source is built from
        // it: vehicle type 3 gives "p_RH_3".
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_cancel_book_for_others",
                "item_id" to "2",
                "source" to "p_RH_$vehicleType"
            )
        )
    }

    private fun trackManualChooseTab(displayName: String, vehicleIds: String) {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "manual_choose_tab",
                "display_name" to displayName,
                "vehicle_id" to vehicleIds
            )
        )
    }

    private fun showPickUpMarker() {
        val context = context ?: return
        val map = googleMap ?: return
        // Returns if the request has no pick-up location yet.
        val pickUpLatLng = confirmBookingViewModel.copyRideRequest().getPickUpLatLng() ?: return

        // The old marker is removed first so repeated calls never leave two pick-up pins.
        pickUpMarker?.remove()
        pickUpMarker = null
        // The bottom-center anchor puts the pin's tip on the location. A zIndex of 2 draws it
        // above the driver markers, which use the default of 0.
        pickUpMarker = map.addMarker(
            MarkerOptions()
                .position(pickUpLatLng)
                .anchor(0.5f, 1.0f)
                .zIndex(2.0f)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        createScaledMarkerBitmap(context, R.drawable.be_ics_illicon_colored_trans_pickupmap)
                    )
                )
        )

        // The local drawable is shown right away. A remote banner replaces it only when banners
        // have loaded and the banner is visible with a non-empty URL. The Glide callback sets the
        // icon on whatever pickUpMarker holds when the image arrives.
        val markerBanners = fareViewModel.lastMarkerBanners ?: return
        val banner = markerBanners.pickUpBanner
        if (banner != null && banner.isCustomize && banner.imageUrl.isNotEmpty()) {
            val sizePx = context.dpToPxRounded(72)
            Glide.with(context)
                .asBitmap()
                .load(banner.imageUrl)
                .override(sizePx, sizePx)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        pickUpMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(resource))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    private fun onBannerClick(view: View) {
    }

    private fun resetForVehicleType(vehicleType: Int) {
        // Clears the route, driver markers and queue snack bar before switching regions.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        routeAnimator?.cancel()
        routeAnimator = null
        routePolyline?.remove()
        routePolyline = null
        binding.mapOverlayView.hide()
        driverMarkers.forEach { it?.remove() }
        driverMarkers.clear()
        binding.queueSnackBar.hide()
        // Picks the region matching vehicleType from the last fare result; the region is null if
        // there is no result or no match. It must be selected before the calls below, because
        // loadRegionData reads the selected region.
        val region = fareViewModel.lastCalculateFareResult?.regions?.find { it.vehicleType == vehicleType }
        confirmBookingViewModel.selectRegion(region)
        updatePreTipConfig()
        updateRouteForDirection()
        reloadFare()
        loadRegionData()
        recalculateFareForPickUp()
        fetchFareForBookingType()
        applyInsuranceConfig()
        refreshFare()
        updateFareBeOne()
        updatePaymentMethod()
        updateBookButton()
        updatePromoState()
        updateFareDisplay()
        refreshFareForRegion()
        requestRouteUpdate()
        updateVehicleViews()
        trackVehicleTypeSelection()
    }

    private fun trackCancelScheduleClick() {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "cancel_bts_schedule"
            )
        )
    }

    // region - Event Handlers
    private fun unregisterListeners() {
        // The listeners are removed by the same field instances that are unregistered here, so
        // each field must keep one identity for its lifetime.
        appLocationProvider.removeLocationListener(locationListener)
        appLocationProvider.removeLocationListener(locationUpdateListener)
        AppEventCenter.unregister(selectSubscriptionListener)
        AppEventCenter.unregister(tripNoDriverListener)
        AppEventCenter.unregister(eWalletPaymentSuccessListener)
        AppEventCenter.unregister(createBeOneOrderListener)
        AppEventCenter.unregister(transportSelectPromotionListener)
    }

    private fun showStopPointMarkers() {
        val context = context ?: return
        val map = googleMap ?: return

        // Old stop markers are cleared before checking for stops, so removing every stop also
        // empties the map.
        markerList.forEach { it?.remove() }
        markerList.clear()

        val stopPointLatLngs = confirmBookingViewModel.copyRideRequest().getStopPointLatLngs()
        if (stopPointLatLngs.isEmpty()) return

        // Stop markers are numbered from 1, so three stops are labeled 1, 2 and 3, each anchored
        // at its bottom center above the driver markers.
        stopPointLatLngs.forEachIndexed { index, latLng ->
            markerList.add(
                map.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 1.0f)
                        .zIndex(2.0f)
                        .icon(BitmapDescriptorFactory.fromBitmap(createStopPointMarkerBitmap(context, index + 1)))
                )
            )
        }
    }

    private fun onFooterClick(view: View) {
    }

    private fun applyVehicleDirections() {
        // Emits a one-shot route-drawn event, then stores the encoded path, which is null when
        // there are no directions, before drawing the route.
        fareViewModel.setRouteDrawnEvent(Once(Unit))
        val encodedPath = fareViewModel.lastVehicleDirections?.source
        confirmBookingViewModel.setEncodedPath(encodedPath)
        drawVehicleRoute()
    }

    private fun trackCannotScheduleView() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_cannot_schedule"
            )
        )
    }

    private fun loadRegionData() {
        val context = context ?: return
        val request = confirmBookingViewModel.copyRideRequest()
        val region = confirmBookingViewModel.selectedRegion
        fareViewModel.loadRegionData(context, request, region)
    }

    /**
     * Unlike resetForVehicleType, this also dismisses the dialog, clears the selection in both
     * view models and recalculates fares from a fresh request with no region selected.
     */
    private fun resetFareState() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        dialog?.dismissAllowingStateLoss()
        dialog = null
        routeAnimator?.cancel()
        routeAnimator = null
        routePolyline?.remove()
        routePolyline = null
        binding.mapOverlayView.hide()
        driverMarkers.forEach { it?.remove() }
        driverMarkers.clear()
        binding.queueSnackBar.hide()
        fareViewModel.clearSelection()
        confirmBookingViewModel.selectRegion(null)
        val request = confirmBookingViewModel.copyRideRequest()
        fareViewModel.calculateFare(request)
    }

    private fun hasCameraPermission(): Boolean {
        // Returns false when the fragment is detached.
        val context = context ?: return false
        return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") ==
            PackageManager.PERMISSION_GRANTED
    }

    private fun updateSelectedVehicleType(vehicleType: Int) {
        fareViewModel.setSelectedVehicleType(vehicleType)
    }

    private val locationUpdateListener = object : AppLocationUpdateListener {
        override fun onLocationUpdated(location: BeLocation) {
        // Location updates are ignored until the map is ready; after that, each update fetches
        // nearby drivers again for the current request.
        if (googleMap != null) {
            fareViewModel.findNearByDrivers(confirmBookingViewModel.copyRideRequest())
        }
        }
    }

    /**
     * Bottom sheet owned by this fragment, nullable so it can be released with the view.
     */
    private var beBottomSheet: BeBottomSheet? = null

    // ==================== Tracking Methods ====================

    private fun trackFareShown() {
        // Tracker index 0 is used here; if it resolves to null, no event is sent.
        BeAppTracking.getTracker(0)?.track(
            EVENT_COMPONENT_VIEW,
            mapOf(
                PARAM_SCREEN_NAME to "ride_confirm_booking",
                PARAM_COMPONENT_ID to COMPONENT_VIEW_DISPLAY_DEFAULT_FARE_SCREEN,
            )
        )
    }

    private fun trackConfirmBookingClick() {
        // With no region both values fall back to 0, so source becomes "p_RH_0" and the
        // cancellation fee is reported as 0.
        val vehicleType = getBookingViewModel().selectedRegion?.vehicleType ?: 0
        val totalDebtAmount = getBookingViewModel().selectedRegion?.totalDebtAmount ?: 0
        val source = "p_RH_$vehicleType"
        BeAppTracking.getTracker(0)?.track(
            EVENT_SELECT,
            mapOf(
                PARAM_SCREEN_NAME to "ride_confirm_booking",
                PARAM_COMPONENT_ID to COMPONENT_CONFIRM_BOOKING,
                PARAM_SOURCE to source,
                PARAM_CANCELLATION_FEE to totalDebtAmount,
                PARAM_DISPLAY_NAME to getFareViewModel().confirmBookingText,
            )
        )
    }

    private fun trackConfirmWithTag() {
        // Only a rider with a non-empty description tag produces an event; null and empty both
        // return early.
        val descriptionTag = getBookingViewModel().copyRideRequest().rider?.descriptionTagDisplayName.orEmpty()
        if (descriptionTag.isEmpty()) return

        val vehicleType = getBookingViewModel().selectedRegion?.vehicleType ?: 0
        val source = "p_RH_$vehicleType"
        // This event goes to the current tracker, not tracker index 0 as the other helpers use.
        BeAppTracking.currentTracker?.track(
            EVENT_SELECT,
            mapOf(
                PARAM_SCREEN_NAME to "ride_confirm_booking",
                PARAM_COMPONENT_ID to COMPONENT_CONFIRM_BOOKING_WITH_TAG,
                PARAM_DISPLAY_NAME to descriptionTag,
                PARAM_SOURCE to source,
            )
        )
    }

    // ==================== Map helpers ====================

    private fun fetchFareForBookingType() {
        // Needs both a context and a region; without either, no fare setting update is made.
        val ctx = context ?: return
        val region = getBookingViewModel().selectedRegion ?: return
        val request = getBookingViewModel().copyRideRequest()
        // Only one-way and round-trip bookings map to a bookingFor value; every other booking type
        // passes null.
        val bookingFor: Int? = when (request.bookingEnums) {
            BeBookingEnums.ONE_WAY -> -10
            BeBookingEnums.ROUND_TRIP -> -11
            else -> null
        }
        getFareViewModel().updateBeFarSetting(ctx, request, region, bookingFor)
    }

    // Moves the marker towards finalLatLng along an arc of 100 points.
    private fun createMarkerArcAnimator(marker: Marker, finalLatLng: LatLng): Animator {
        // The arc is built from the straight-line distance d and heading. For d = 1000 m the
        // midpoint lies 500 m out, radiusA = 0.91·500/0.6 ≈ 758 m and radiusB = 1.09·500/0.6 ≈ 908
        // m. The arc centre is set radiusA to the right of the midpoint (heading + 90).
        val distance = SphericalUtil.computeDistanceBetween(marker.position, finalLatLng)
        val heading = SphericalUtil.computeHeading(marker.position, finalLatLng)
        val center = SphericalUtil.computeOffset(marker.position, distance * 0.5, heading)
        val radiusA = (1 - 0.09) * distance * 0.5 / (2 * 0.3)
        val radiusB = (1 + 0.09) * distance * 0.5 / (2 * 0.3)
        val centerAB = SphericalUtil.computeOffset(center, radiusA, heading + 90.0)
        val startAngle = SphericalUtil.computeHeading(centerAB, marker.position)
        // The sweep is twice the half-angle that the half distance subtends at radiusA. For d =
        // 1000 m: atan(500/758) ≈ 33.4°, so about 66.8° in total and about 0.668° per step.
        val step: Double = Math.toDegrees(atan(distance * 0.5 / radiusA)) * 2 / 100
        val path = arrayListOf<LatLng?>()
        // Points start at i = 1, so the path begins one step past startAngle and lies on the
        // radiusB circle.
        for (i in 1..100) {
            val latLng = SphericalUtil.computeOffset(centerAB, radiusB, startAngle + i * step)
            path.add(latLng)
        }

        // Moves the marker between consecutive path points on the sphere rather than in flat
        // lat/lng space.
        val interpolator = TypeEvaluator<LatLng?> { t, start, finish ->
            SphericalInterpolator.interpolate(
                t,
                start!!,
                finish!!
            )
        }
        // Reflective property that drives the marker through its position getter and setter.
        val markerPositionProperty = Property.of(Marker::class.java, LatLng::class.java, "position")

        // Each path point becomes a keyframe. The first point is the start value, not the marker's
        // current position, and all 100 points play within 250 ms.
        return ObjectAnimator.ofObject(
            marker, markerPositionProperty, interpolator, * path.toTypedArray()
        ).setDuration(250L)
    }

    // Moves the pick-up to the location of interest within 1 m of it, else to the first one.
    private fun updateSuggestedPickUp(): Boolean {
        // Returns false with no changes when the context, region, location list or current pickup
        // is missing.
        val ctx = context ?: return false
        val region = getBookingViewModel().selectedRegion ?: return false
        val lois = region.locationOfInterestSettingList.orEmpty()
        if (lois.isEmpty()) return false

        val pickUp = getBookingViewModel().copyRideRequest().getPickUpSearchResult() ?: return false

        val matchingIndex = lois.indexOfFirst { loi ->
            val lat = loi.addresses?.geometry?.location?.lat ?: 0.0
            val lng = loi.addresses?.geometry?.location?.lng ?: 0.0
            // A location with either coordinate exactly 0.0 (including missing ones) never counts
            // as a match.
            if (lat == 0.0 || lng == 0.0) return@indexOfFirst false
            val distance = SphericalUtil.computeDistanceBetween(
                LatLng(pickUp.latitude, pickUp.longitude),
                LatLng(lat, lng),
            )
            distance <= 1.0
        }

        if (matchingIndex != -1) {
            val currentPlaceId = pickUp.placeId.orEmpty()
            val loiPlaceId = lois[matchingIndex].addresses?.id.orEmpty()
            // If the matched location already has the pickup's place id, the method stops here and
            // the first-location fallback below is not reached.
            if (currentPlaceId.isNotEmpty() && currentPlaceId == loiPlaceId) return false

            // A matched location without a searchResult does not stop the method; it falls through
            // to the first-location fallback.
            val searchResult = lois[matchingIndex].getSearchResult()
            if (searchResult != null) {
                // The pickup is updated first, so the request re-read below and the fare requests
                // already see the new location. The confirmation text always comes from the first
                // location, even when another index matched.
                getBookingViewModel().updatePickUpSearchResult(searchResult)
                getFareViewModel().calculateFareOnce = Once(
                        lois.firstOrNull()?.confirmationText
                            ?: ctx.getString(R.string.warning_update_fare_suggested_location)
                    )

                // Clears the animator, polyline and overlay before redrawing, so the old route
                // does not stay on screen under the new pickup.
                routeAnimator?.cancel()
                routeAnimator = null
                routePolyline?.remove()
                routePolyline = null
                binding.frMapRouteOverlay.clearRoute()
                showPickUpMarker()
                fitMapBounds()
                requestFareCalculation()
                resetFareState()
                val request = getBookingViewModel().copyRideRequest()
                getFareViewModel().fetchVehicleDirections(request)
                getFareViewModel().findNearByDrivers(request)
                getFareViewModel().fetchMarkerBanners(request)
                return true
            }
        }

        // Fallback path: takes the first location of interest, whether or not it is near the
        // pickup.
        val firstLoi = lois.firstOrNull()
        val fallback = firstLoi?.getSearchResult() ?: return false
        getBookingViewModel().updatePickUpSearchResult(fallback)
        getFareViewModel().calculateFareOnce = Once(
                lois.firstOrNull()?.confirmationText
                    ?: ctx.getString(R.string.warning_update_fare_suggested_location)
            )

        routeAnimator?.cancel()
        routeAnimator = null
        routePolyline?.remove()
        routePolyline = null
        binding.frMapRouteOverlay.clearRoute()
        showPickUpMarker()
        fitMapBounds()
        requestFareCalculation()
        resetFareState()
        val request = getBookingViewModel().copyRideRequest()
        getFareViewModel().fetchVehicleDirections(request)
        getFareViewModel().findNearByDrivers(request)
        getFareViewModel().fetchMarkerBanners(request)
        return true
    }

    private fun onVehicleHasSuggestLocationClick(vehicleType: Int) {
        val ctx = context ?: return
        // The sheet collapses even when the method returns below without showing anything.
        getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED)

        // Looks up the region by vehicle type in the last fare result, not in the booking view
        // model's region, so it is empty until a fare has been calculated.
        val region = getFareViewModel().lastCalculateFareResult?.regions?.find {
            it.vehicleType == vehicleType
        } ?: return

        val lois = region.locationOfInterestSettingList.orEmpty()
        if (lois.isEmpty()) return

        val firstLoi = lois.getOrNull(0)
        val suggestLocationInfo = xyz.be.transport.presentation.confirm_booking.uistate.FareSuggestLocationInfo(
            description = firstLoi?.confirmationText
                ?: ctx.getString(R.string.warning_update_fare_suggested_location),
            suggestLocations = lois.map { loi ->
                xyz.be.transport.presentation.confirm_booking.uistate.FareSuggestLocationInfo.SuggestLocation(
                    placeId = loi.addresses?.id.orEmpty(),
                    latitude = loi.addresses?.geometry?.location?.lat ?: 0.0,
                    longitude = loi.addresses?.geometry?.location?.lng ?: 0.0,
                    addressName = loi.addresses?.name.orEmpty(),
                    addressFull = loi.addresses?.formattedAddress.orEmpty(),
                    isNearest = loi.isNearest ?: false,
                    confirmText = loi.confirmationText
                        ?: ctx.getString(R.string.warning_update_fare_suggested_location),
                )
            },
        )

        val bottomSheet = BeBottomSheet.newInstance()
        bottomSheet
            .setUiState(BottomSheetUiState(title = ctx.getString(R.string.suggested_pickup_title_dialog)))
            .setContent {
            // The content receives the sheet itself, this fragment and the region alongside the
            // location data.
            SuggestLocationSheetContent(
                suggestLocationInfo,
                bottomSheet,
                this@FareFragment,
                region
            )
        }
        bottomSheet.show(childFragmentManager, "SuggestLocationBottomSheet")
    }

    private fun isLocationServiceEnabled(): Boolean {
        val ctx = context ?: return false
        // Reports false when there is no context or no location service; only the GPS provider is
        // checked.
        val locationManager =
            ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun openRegionInfo() {
        val region = getBookingViewModel().selectedRegion ?: return
        activity?.let { act ->
            val title = region.informationTitle.orEmpty()
            val text = region.informationText.orEmpty()
            // The transition override is applied right after the activity starts, so the info
            // screen slides in from the bottom.
            act.startActivity(
                MarkDownActivity.createIntent(act, title, text, true)
            )
            act.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
        }
        // Tracking still runs when the fragment has no activity, as long as a region exists.
        trackVehicleInfoClick()
    }

    private fun trackCloseBtsSchedule() {
        val tracker = BeAppTracking.getTracker(0)
        tracker?.track(
            EVENT_SELECT,
            mapOf(
                PARAM_SCREEN_NAME to "ride_confirm_booking",
                PARAM_COMPONENT_ID to "close_bts_schedule",
            )
        )
    }

    private fun updateFareBeOne() {
        val region = getBookingViewModel().selectedRegion ?: return
        val lastFareResult = getFareViewModel().lastCalculateFareResult
        // registerBeOne is null when no fare has been calculated yet.
        val registerBeOne = lastFareResult?.registerBeOne
        val isBeOneApplied = getBookingViewModel().isBeOneApplied()
        getFareViewModel().updateBeOneInfo(region, registerBeOne, isBeOneApplied)
        // A missing Be One fare counts as 0.0. For example, fareWithBeOne = null with Be One
        // applied raises the group-speed event.
        val hasNoBeOneFare = (region.fareBeOne?.fareWithBeOne ?: 0.0) <= 0.0
        if (isBeOneApplied && hasNoBeOneFare) {
            getFareViewModel().groupSpeedOnce = Once(Unit)
        }
    }

    private fun drawRouteOnMap(shouldRedraw: Boolean) {
        val map = googleMap ?: return
        // The projection reflects the camera at the time of this call, so the screen points below
        // are valid only for that camera position.
        val projection = map.projection ?: return

        // No drawing while the fare UI is loading or while either endpoint is missing.
        if (getFareViewModel().isUiLoading) return
        val request = getBookingViewModel().copyRideRequest()
        val pickUpLatLng = request.getPickUpLatLng() ?: return
        val dropOffLatLng = request.getDropOffLatLng() ?: return

        val pickUpScreen =
            projection.toScreenLocation(LatLng(pickUpLatLng.latitude, pickUpLatLng.longitude))
        val dropOffScreen =
            projection.toScreenLocation(LatLng(dropOffLatLng.latitude, dropOffLatLng.longitude))

        // The overlay draws in screen pixels, not map coordinates; shouldRedraw is passed straight
        // through to it.
        binding.frMapRouteOverlay.drawRoute(
            pickUpScreen.x,
            pickUpScreen.y,
            dropOffScreen.x,
            dropOffScreen.y,
            shouldRedraw,
        )
    }

    private fun hasLocationPermission(): Boolean {
        val ctx = context ?: return false
        val fine = ContextCompat.checkSelfPermission(
            ctx,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            ctx,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        // Either coarse or fine permission is enough for this to return true.
        return fine || coarse
    }

    private fun refreshFareSettings() {
        val ctx = context ?: return
        val region = getBookingViewModel().selectedRegion ?: return
        val request = getBookingViewModel().copyRideRequest()
        // Recomputes fare settings for the current request and region; skipped without a context
        // or region.
        getFareViewModel().updateFareSettings(ctx, request, region)
    }

    private fun recalculateFareForPickUp() {
        val ctx = context ?: return
        val region = getBookingViewModel().selectedRegion ?: return
        val request = getBookingViewModel().copyRideRequest()
        // Goes through updateBookForOther with the current request and region; skipped without a
        // context or region.
        getFareViewModel().updateBookForOther(ctx, request, region)
    }

    private fun reloadFareData() {
        // Every fetch receives the same request snapshot read once here.
        val request = getBookingViewModel().copyRideRequest()
        val vm = getFareViewModel()
        vm.fetchConfigSaveInvoice(request)
        vm.fetchVehicleDirections(request)
        vm.findNearByDrivers(request)
        vm.fetchGroupSpeedVehicles()
        vm.fetchMarkerBanners(request)
    }

    private fun sendPretipBeNowBooking() {
        val request = getBookingViewModel().copyRideRequest()
        // Only Be Now requests are sent; other requests return before any call or tracking.
        if (!request.isBeNow) return
        val vehicleType = getBookingViewModel().selectedRegion?.vehicleType ?: 0
        // A missing driver id is sent as an empty string; the rider accepts by hand.
        getFareViewModel().acceptBeNowRequest(
            driverId = request.driver?.userId.orEmpty(),
            driverVehicleId = 0L,
            vehicleTypeId = vehicleType,
            isAutoAccept = false
        )

        // Tracking runs only after the accept call has been issued.
        trackConfirmDriverClick()
        trackConfirmDriverRequest(true)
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
                    BeDialog.create().setUiState(
                        DialogUiState(
                            type = DialogType.SUBTITLE_ACTION,
                            subtitle = errorMessage.message,
                            primaryButtonLabel = context.getString(R.string.ok_string)
                        )
                    ).setOnPrimaryButtonClick {
                        // dismissAllowingStateLoss lets the dismissal go through even if the host
                        // state has already been saved.
                        it.dismissAllowingStateLoss()

                        // Drops the accept-now choice by clearing the driver, turning beNow off,
                        // hiding its container and clearing fare state, then runs
                        // onSubscriptionRefreshed.
                        val confirmBookingViewModel = confirmBookingViewModel
                        confirmBookingViewModel.setDriver(null)
                        confirmBookingViewModel.setBeNow(false)
                        binding!!.beNowContainer.visibility = View.GONE
                        fareViewModel.clearBeNowState()
                        onSubscriptionRefreshed()
                    }
                )
            }

            ApiResponseFlags.INVALID_COUPON.flag -> {
                showDialog(
                    BeDialog.create().setUiState(
                        DialogUiState(
                            type = DialogType.TITLE_2_ACTION_VERTICAL,
                            title = context.getString(R.string.booking_without_promotion),
                            subtitle = errorMessage.message,
                            primaryButtonLabel = context.getString(R.string.booking_without_promotion),
                            secondaryButtonLabel = context.getString(R.string.back)
                        )
                    ).setOnPrimaryButtonClick {
                        it.dismissAllowingStateLoss()
                        // The flag is set before retryAcceptBeNow so the retried request is made
                        // with the invalid stacked promotion ignored; promotion state is refreshed
                        // afterwards.
                        confirmBookingViewModel.setIgnoreInvalidStackPromotionBeNow(true)
                        retryAcceptBeNow()
                        refreshPromotionState()
                    }.setOnSecondaryButtonClick {
                        it.dismissAllowingStateLoss()
                        // Backing out undoes the accept-now choice the same way as the fare-update
                        // case and also resets the promotion selection.
                        val confirmBookingViewModel = confirmBookingViewModel
                        confirmBookingViewModel.setDriver(null)
                        confirmBookingViewModel.setBeNow(false)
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
                confirmBookingViewModel.setSessionId(errorMessage.sessionId)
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
                val couponCodes = confirmBookingViewModel.copyRideRequest().getListStackCouponSelected()
                if (couponCodes.isNotEmpty()) {
                    launchIoInLifecycle {
                        promotionStore.saveSessionId(errorMessage.sessionId)
                        promotionStore.saveCoupons(couponCodes)
                        promotionStore.commit()
                    }
                }
            }
            OPEN_DEEP_LINK -> {
                confirmBookingViewModel.setSessionId(errorMessage.sessionId)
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
                val couponCodes = confirmBookingViewModel.copyRideRequest().getListStackCouponSelected()
                if (couponCodes.isNotEmpty()) {
                    launchIoInLifecycle {
                        promotionStore.saveSessionId(errorMessage.sessionId)
                        promotionStore.saveCoupons(couponCodes)
                        promotionStore.commit()
                    }
                }
            }
            OPEN_QR -> {
                confirmBookingViewModel.setSessionId(errorMessage.sessionId)
                // The scanner opens at once if camera permission is already held; otherwise
                // permissionLauncher asks for it, and the answer goes to
                // onLocationPermissionResult.
                if (hasCameraPermission()) {
                    openQrScanner()
                } else {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }

                val couponCodes = confirmBookingViewModel.copyRideRequest().getListStackCouponSelected()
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
                    BeDialog.create().setUiState(
                        DialogUiState(
                            type = titleType,
                            title = errorMessage.title,
                            subtitle = errorMessage.message.ifEmpty {
                                // Falls back to a generic message when the error carries none.
                                context.getString(R.string.common_error_message)
                            },
                            primaryButtonLabel = context.getString(R.string.ok_string)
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
        confirmBookingViewModel.setSessionId(acceptNowResult.sessionId)
        closeBookingActivity()
        refreshBookingActivity()
        context?.let { LiveActivitiesService.startFetch(it) }
        val couponCodes = confirmBookingViewModel.copyRideRequest().getListStackCouponSelected()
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
        appNavigator.toPickUpDropOffSearch(ctx, confirmBookingViewModel.copyRideRequest(), "DROP_OFF", reverseAnimation = true, ignoreConfirmPickUp = true)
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
        appNavigator.toUserInfoForm(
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
        fareViewModel.updateUnpaidDebt(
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
        confirmBookingViewModel.setBookingEnums(fareResult.bookingEnums)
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
     * Returns without touching the map when the fragment has no context. Otherwise it sets style,
     * padding and listeners, then shows either the my-location layer or a custom pickup marker,
     * and finally centers the camera on currentLocation.
     */
    private fun setupMap(googleMap: GoogleMap) {
        val context = this.context ?: return
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                context, R.raw.map_style_json
            )
        )
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.isBuildingsEnabled = false

        // Padding order is left, top, right, bottom in dp, converted to pixels. The uneven top and
        // bottom move the point the camera centers on downward by (185 - 50) / 2 = 67.5 dp.
        googleMap.setPadding(
            context.dpToPxRounded(10),
            context.dpToPxRounded(185),
            context.dpToPxRounded(10),
            context.dpToPxRounded(50)
        )
        // A true result consumes the click, so the map skips its default marker behavior of
        // opening the info window and moving the camera.
        googleMap.setOnMarkerClickListener { isBeOneEnabled() }
        // reason is one of the GoogleMap REASON_ constants, such as a user gesture or an API
        // animation.
        googleMap.setOnCameraMoveStartedListener { reason -> applyReasonFlag(reason) }
        googleMap.setOnCameraMoveCanceledListener { resetRequestFlags() }
        googleMap.setOnCameraIdleListener { resetDialogFlags() }
        // Fires on every frame of a camera move, so reloadFare runs many times during a single
        // drag or animation.
        googleMap.setOnCameraMoveListener { reloadFare() }
        if (isIntroScreenEnabled()) {
            // Enabling the my-location layer throws SecurityException without location permission;
            // any exception is dropped and no location dot appears.
            try {
                googleMap.isMyLocationEnabled = true
            } catch (e: Exception) {
            }
        } else if (currentLocation.latitude != 0.0 && currentLocation.longitude != 0.0) {
            // Without the intro screen, a custom bitmap marker is used instead, and only when both
            // coordinates are non-zero. For example, (0.0, 106.7) places no marker.
            val markerOptions = MarkerOptions().apply {
                position(
                    LatLng(
                        currentLocation.latitude, currentLocation.longitude
                    )
                )
                // Centers the bitmap on the coordinate instead of the default bottom-center
                // anchor; zIndex 2 draws it above markers with a lower z-index.
                anchor(0.5f, 0.5f)
                zIndex(2f)
                icon(BitmapDescriptorFactory.fromBitmap(createCurrentLocationBitmap(context)))
            }
            pickUpMarker = googleMap.addMarker(markerOptions)
        }

        // With an unknown location the camera stays where it was. Otherwise it jumps to zoom 16 at
        // once, without animation.
        if (currentLocation.latitude != 0.0 && currentLocation.longitude != 0.0) {
            val zoomLevel = 16f
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        currentLocation.latitude, currentLocation.longitude
                    ), zoomLevel
                )
            )
        }
    }

    /**
     * Turns insurance on only when the config is enabled, its fee is above zero and the booking is
     * eligible; every other case clears it. A null fee counts as 0.0, so enable=true with fee=null
     * clears it. FareViewModel is updated after either branch, but nothing runs without a context,
     * a selected region or an insurance config.
     */
    private fun applyInsuranceConfig() {
        val context = this.context ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        val insuranceConfig = region.insuranceConfig ?: return
        val enable = insuranceConfig.enable
        val fee = insuranceConfig.fee ?: 0.0

        if (enable && fee > 0.0 && confirmBookingViewModel.isInsuranceEligible()) {
            confirmBookingViewModel.setInsuranceApplied(true)
        } else {
            confirmBookingViewModel.clearInsurance()
        }
        fareViewModel.updateInsurance(
            context = context,
            insuranceConfig = insuranceConfig,
            isCheckedInsurance = confirmBookingViewModel.isInsuranceEligible()
        )
    }

    /**
     * Animates the camera to enclose the pickup, drop-off, every stop point and the route path for
     * the selected vehicle type, with 16 dp of padding.
     */
    private fun fitMapBounds() {
        val context = this.context ?: return
        val map = googleMap ?: return

        val rideRequest = confirmBookingViewModel.copyRideRequest()
        val vehicleDirections = getFareViewModel().lastVehicleDirections
        val selectedRegion = confirmBookingViewModel.selectedRegion
        // With no selected region, only a direction whose vehicleIds contain -1 can match.
        val selectedVehicleType = selectedRegion?.vehicleType ?: -1

        // Route of the first direction that serves the selected vehicle type
        val pathPoints = vehicleDirections
            ?.directions
            ?.firstOrNull { it.vehicleIds.contains(selectedVehicleType) }
            ?.path
            ?.map { LatLng(it.latitude, it.longitude) }
            ?: emptyList()

        val boundsBuilder = LatLngBounds.Builder()

        rideRequest.getPickUpLatLng()?.let { boundsBuilder.include(it) }
        rideRequest.getDropOffLatLng()?.let { boundsBuilder.include(it) }
        rideRequest.getStopPointLatLngs().forEach { boundsBuilder.include(it) }
        pathPoints.forEach { boundsBuilder.include(it) }

        val paddingPx = context.dpToPxRounded(16)

        // build() throws IllegalStateException when nothing was included, and animating
        // newLatLngBounds before the map is laid out also throws. In both cases the catch leaves
        // the camera unchanged.
        try {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                paddingPx
            )

            map.animateCamera(cameraUpdate)

        } catch (e: Exception) {
        }
    }

    /**
     * Stores -10 for ONE_WAY, -11 for ROUND_TRIP or null for any other booking type in
     * FareViewModel. It then opens trip type selection with request code 9004 and logs the event.
     */
    private fun launchTripTypeSelection() {
        val context = activity ?: return
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        val bookingEnum = when (rideRequest.bookingEnums) {
            BeBookingEnums.ONE_WAY -> -10
            BeBookingEnums.ROUND_TRIP -> -11
            else -> null
        }
        getFareViewModel().updateBeFarSelection(bookingEnum)
        appNavigator.toRideEditor(context, 9004, rideRequest)
        sendPretipBeNowBooking()
    }

    private fun launchEditLocation() {
        val context = activity ?: return
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        // The screen and entry point are recorded before navigation starts.
        TransJourneyTracker.remember(
            screen = "ride_confirm_booking",
            entryPoint = TransEntryPoint.EDIT_LOCATION
        )
        // Request code 9001 in STOP_POINT mode; the trailing true is passed through to
        // openEditLocation unchanged.
        appNavigator.toChangePickUpDropOff(context, 9001, rideRequest, "STOP_POINT", true)
        trackAddMoreDropOffClick()
    }

    @JvmName("bottomSheetBehaviorOf")
    private fun getBottomSheetBehavior(): BottomSheetBehavior<*> = bottomSheetBehavior

    @JvmName("fareViewModelOf")
    internal fun getFareViewModel(): FareViewModel = fareViewModel

    private fun getBookingViewModel(): ConfirmBookingViewModel = confirmBookingViewModel

    private val commonSharedPref: CommonSharedPref by inject()

    @JvmName("commonSharedPrefOf")
    private fun getCommonSharedPref(): CommonSharedPref = commonSharedPref

    /**
     * Keeps at most one dialog on childFragmentManager. It returns early while the activity is
     * finishing or destroyed, or while the manager has saved its state or is destroyed, so no
     * transaction runs when it can no longer be committed.
     */
    private fun showDialog(dialog: BeDialog) {
        val context = activity ?: return
        if (context.isFinishing || context.isDestroyed) {
            return
        }

        val fragmentManager = childFragmentManager
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
            return
        }

        // The field is cleared before show, so a failing show leaves no reference to the old
        // dialog.
        this.dialog?.dismissAllowingStateLoss()
        this.dialog = null

        dialog.show(fragmentManager, "BeDialog")

        this.dialog = dialog
    }

    /**
     * Only logs the toggle view; it changes no state.
     */
    private fun setFareEnabled(isEnable: Boolean) {
        trackBeOneToggleView(isEnable)
    }

    /**
     * Pushes the applied flag to both view models before the region check, so they update even
     * without a selected region. A missing fareBeOne, or a fareWithBeOne of zero or less, counts
     * as no BeOne fare, and applying then posts a one-shot Once event. For example, isApplied=true
     * with fareWithBeOne=0.0 posts it, while 25000.0 does not.
     */
    private fun onFareApplied(isApplied: Boolean) {
        confirmBookingViewModel.setPromotionApplied(isApplied)
        getFareViewModel().updateBeOneApplied(isApplied)

        val region = confirmBookingViewModel.selectedRegion ?: return
        val fareBeOne = region.fareBeOne
        val fareWithBeOne = fareBeOne?.fareWithBeOne ?: 0.0
        val noBeOneFare = fareWithBeOne <= 0.0

        if (isApplied && noBeOneFare) {
            getFareViewModel().groupSpeedOnce = Once(Unit)
        }

        showSnackBarMessages()
        trackBeOneToggle(isApplied)
    }

    /**
     * Clears book-for-other and stores an id of the form userId_millis, such as 42_1000. Without
     * stacked coupons, or in the expandable state, it gates Be Now on pickup distance; otherwise
     * it asks what to do about the promotions.
     */
    private fun onBeNowClick() {
        val context = this.context ?: return
        getFareViewModel().clearBookForOther()

        val extra = "${getUserManager().deviceToken}_${System.currentTimeMillis()}"
        confirmBookingViewModel.setBeNowUniqueId(extra)

        trackBeNowButtonClick()
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        val selectedRegion = confirmBookingViewModel.selectedRegion
        val vehicleType = selectedRegion?.vehicleType ?: 0
        val hasStackPromotions = rideRequest.getListStackCouponSelected().isNotEmpty()

        val isExpandableState = getFareViewModel().isExpandableState

        if (!hasStackPromotions || isExpandableState) {
            // A null pickup is measured from (0.0, 0.0).
            val latLng = rideRequest.getPickUpLatLng() ?: LatLng(0.0, 0.0)
            val distance = SphericalUtil.computeDistanceBetween(
                latLng, LatLng(currentLocation.latitude, currentLocation.longitude)
            )

            // Maximum pickup distance allowed for Be Now on the selected vehicle type
            val validRange = Data.getUserData()?.beNowSettingsModels
                ?.firstOrNull { it.vehicleType == vehicleType && it.beNowEnable }
                ?.maxDistanceCustomerPickup
                ?: 0
            // Needs a positive range that the pickup distance does not exceed. A missing or
            // disabled setting yields 0, which always shows the too-far dialog. With
            // validRange=500, a distance of 320 starts Be Now and 620 shows the dialog.
            if (validRange > 0 && distance <= validRange) {
                startBeNowActivity()
            } else {
                val dialog = BeDialog.create().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = context.getString(R.string.be_now_customer_key_distance),
                        primaryButtonLabel = context.getString(R.string.got_it_action)
                    )
                ).setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
                showDialog(dialog)
                trackDriverTooFarView()
            }
        } else {
            // isPromo selects the partial-invalid texts instead of the fully invalid ones for both
            // title and subtitle.
            val isPromo = getFareViewModel().isPromoEnabledState

            val title =
                if (isPromo) context.getString(R.string.title_partial_invalid_promotion_warning)
                else context.getString(R.string.title_invalid_promotion_warning)

            val subTitle =
                if (isPromo) context.getString(R.string.sub_title_partial_invalid_promotion_warning)
                else context.getString(R.string.sub_title_invalid_promotion_warning)

            val dialog = BeDialog.create().setUiState(
                DialogUiState(
                    type = DialogType.TITLE_2_ACTION_VERTICAL,
                    title = title,
                    subtitle = subTitle,
                    primaryButtonLabel = context.getString(R.string.label_book_without_promotion),
                    secondaryButtonLabel = context.getString(R.string.label_choose_other_promotion)
                )
            ).setOnPrimaryButtonClick {
                    // Each button dismisses the dialog before acting. The primary button books
                    // without the promotion and refreshes promotion state.
                    it.dismissAllowingStateLoss()
                    bookWithoutPromotion()
                    refreshPromotionState()
                }.setOnSecondaryButtonClick {
                    // The secondary button lets the user choose another promotion and forwards a
                    // promotion refresh.
                    it.dismissAllowingStateLoss()
                    chooseOtherPromotion()
                    forwardPromotionRefresh()
                }
            showDialog(dialog)
        }
    }

    /**
     * Needs the hosting activity, and logs the subscribe event after the link is opened through
     * DeepLinkActivity.
     */
    private fun openDeepLink(deepLink: String) {
        val activity = activity ?: return

        DeepLinkActivity.open(activity, deepLink)
        trackBeOneSubscribe()
    }

    private fun trackViewDetailSchedule() {
        // Each tracking helper logs to tracker 0 under screen ride_confirm_booking and does
        // nothing when getTracker returns null.
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "view_detail_schedule_infor"
            )
        )
    }

    private fun trackExpandedFareView() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "display_expended_fare_screen"
            )
        )
    }

    private fun trackFareUpdatedPopup() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_fare_updated"
            )
        )
    }

    private fun trackVehicleTypeSelect() {
        // Logs the selected vehicle type with its 1-based position among the last fare result's
        // regions. A region missing from that list gives index -1, which is logged as 0. It
        // returns silently without a fare result or region.
        val result = getFareViewModel().lastCalculateFareResult ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        val index = result.regions.indexOfFirst { it.vehicleType == region.vehicleType }
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "list_vehicle_type",
                "display_name" to region.regionName,
                "item_id" to region.vehicleType,
                "index" to index + 1,
                "source" to "p_RH_${region.vehicleType}"
            )
        )
    }

    private fun trackInsuranceSnackbarSelect() {
        val region = confirmBookingViewModel.selectedRegion
        // Falls back to 0, so source reads p_RH_0 when no region is selected; the timestamp is
        // sent as a string.
        val vehicleType = region?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "snackbar_insurance",
                "source" to "p_RH_$vehicleType",
                "timestamp" to System.currentTimeMillis().toString()
            )
        )
    }

    /**
     * Pushes the ride request and the vehicle config for the selected type into FareViewModel,
     * using type 0 when no region is selected.
     */
    private fun syncVehicleConfig() {
        val region = confirmBookingViewModel.selectedRegion
        val vehicleType = region?.vehicleType ?: 0
        getFareViewModel().updateMoreOptions(
            confirmBookingViewModel.copyRideRequest(),
            confirmBookingViewModel.getFareForVehicle(vehicleType)
        )
    }

    /**
     * Only delegates to refreshFare.
     */
    internal fun onFareRefresh() {
        refreshFare()
    }

    /**
     * Needs a context and a selected region. After the warning check, the payment method is
     * updated on every call that gets that far.
     */
    private fun checkAllowedPaymentMethod() {
        val context = this.context ?: return
        val region = confirmBookingViewModel.selectedRegion ?: return
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        val allowedPaymentMethod = region.isAllowedPaymentMethod
        val allowedPaymentMethodMessage = region.allowedPaymentMethodMessage ?: ""
        // Posts the warning once, and only when the method is not allowed and the message is
        // non-empty; a null message counts as empty.
        if (!allowedPaymentMethod && allowedPaymentMethodMessage.isNotEmpty()) {
            getFareViewModel().setPaymentMethodWarningOnce(Once(allowedPaymentMethodMessage))
        }
        getFareViewModel().updatePaymentMethod(context, rideRequest, region)
    }

    private val userManager: UserManager by inject()

    @JvmName("userManagerOf")
    private fun getUserManager(): UserManager = userManager

    @JvmName("promotionStoreOf")
    private fun getPromotionStore(): PromotionStore = promotionStore

    private fun trackActivateInsurance() {
        val region = getBookingViewModel().selectedRegion
        // A null region falls back to 0, which gives a source of "p_RH_0".
        val vehicleType = region?.vehicleType ?: 0
        val buttonText = getFareViewModel().insuranceText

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
        val region = getBookingViewModel().selectedRegion ?: return
        val preTipConfig = region.preTipConfig ?: return
        val bookRequest = getBookingViewModel().copyRideRequest()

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
                getFareViewModel().nearByDriversOnce = Once(null)
                // Without a disabled message no dialog is shown, so the pre-tip is not reset on
                // this path.
                if (!newPreTipConfig.disabledMessage.isNullOrEmpty()) {
                    showDialog(
                        BeDialog
                            .create()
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

        val region = getBookingViewModel().selectedRegion ?: return
        val bookRequest = getBookingViewModel().copyRideRequest()

        if (bookRequest.subscribedId != null) {
            // An empty coupon title leaves the selected payment id untouched.
            val couponTitle = region.regionFare?.couponTitle ?: ""
            if (couponTitle.isNotEmpty()) {
                getFareViewModel().selectedPaymentId = couponTitle
            }
            val isSubscribePromoUsed = region.regionFare?.isUsingSubscription == true
            val promoMessage = region.regionFare?.canUsePromoMsg ?: ""
            val isPromoEnable =
                region.regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.VALID
            // Prefers the region's coupon title and falls back to the id already selected.
            val selectedPaymentId =
                couponTitle.ifEmpty { getFareViewModel().selectedPaymentId }
            // The toast flag is false whenever the subscription promo is unused, so isPromoEnable
            // only matters once it is in use.
            if (promoMessage.isNotEmpty()) {
                if (isSubscribePromoUsed.not()) {
                    getFareViewModel()
                        .acceptBeNowOnce = Once(FarePromotionToast(false, promoMessage))
                } else {
                    getFareViewModel()
                        .acceptBeNowOnce = Once(FarePromotionToast(isPromoEnable, promoMessage))
                }
            }
            getFareViewModel().setDefaultVisible(isPromoEnable)
            getFareViewModel().sessionId = promoMessage
            getFareViewModel().updatePromotionText(isPromoEnable, selectedPaymentId)
        } else {
            getFareViewModel().setDefaultVisible(true)
            getFareViewModel().sessionId = ""

            // If the user changed coupons, their list is used even when empty. Otherwise only the
            // region's best coupon is used, or nothing if there is none.
            val streamStackCouponList = bookRequest.getListStackCouponSelected()
            val stackSelectedStackCoupon = region.optBestCoupon()

            val listSelectedCoupon = if (bookRequest.isChangedStackCoupon()) {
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
                getBookingViewModel().setListStackCouponSelected(emptyList())
                getFareViewModel().isExpandableState = true
                getFareViewModel().isPromoEnabledState = true
                getFareViewModel().selectedVehicleId = ""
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
                getBookingViewModel().setListStackCouponSelected(listSelectedCoupon)
            }

            val couponTitle = voucherSelectedStackCoupon?.getTitle()
            // A title containing this marker turns the promo off and shows a not-available toast
            // instead.
            if (couponTitle?.contains("error_deep_link") == true) {
                val errorMessage = context.getString(R.string.the_promotion_is_not_available)
                getFareViewModel().acceptBeNowOnce = Once(FarePromotionToast(false, errorMessage))
                getFareViewModel().isExpandableState = false
                getFareViewModel().isPromoEnabledState = false
                getFareViewModel().selectedVehicleId = errorMessage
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

                getFareViewModel().isExpandableState = isSubscriptionEnabled
                getFareViewModel().isPromoEnabledState = isPromoEnable
                getFareViewModel().selectedVehicleId = message
                if (message.isNotEmpty()) {
                    getFareViewModel()
                        .acceptBeNowOnce = Once(
                                FarePromotionToast(
                                    isSubscriptionEnabled,
                                    message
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

                getFareViewModel().isExpandableState = isSubscriptionEnabled
                getFareViewModel().isPromoEnabledState = isPromoEnable
                getFareViewModel().selectedVehicleId = message
                if (message.isNotEmpty()) {
                    getFareViewModel()
                        .acceptBeNowOnce = Once(
                                FarePromotionToast(
                                    isSubscriptionEnabled,
                                    message
                                )
                            )
                }
                getFareViewModel().updatePromotion(true, isPromoEnable, context.getString(R.string.label_promo), validCount)
            }
        }
    }

    @JvmName("introScreenEnabledOf")
    private fun isIntroScreenEnabled(): Boolean = isIntroScreenEnabled

    /**
     * Uses the activity as context and returns without tracking when the fragment is detached.
     */
    private fun showRiderIntroOrContact(shouldShowIntroScreen: Boolean) {
        val context = activity ?: return
        val bookRequest = getBookingViewModel().copyRideRequest()
        if (getCommonSharedPref().shouldShowOtherBookIntro() && shouldShowIntroScreen) {
            // The book-for-self screen opens only when both rider name and phone are empty.
            // Otherwise the rider info screen opens.
            if (bookRequest.rider?.name.isNullOrEmpty() && bookRequest.rider?.phoneNo.isNullOrEmpty()) {
                // 9011 is the request code the result of this screen comes back with
                appNavigator.toIntroBookForOther(context, true, 9011)
            } else {
                openRiderInfoScreen()
            }
        } else {
            openRiderInfoScreen()
        }
        // Tracking runs on every path that reaches this point.
        trackBookForOthersSelect()
    }

    private fun showCancelFeeSheet(info: FareCancelFeeDetailInfo) {
        val context = this.context ?: return

        // Collapses the main sheet before the cancel-fee sheet appears over it.
        getBottomSheetBehavior().state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheet?.dismissAllowingStateLoss()
        // Cleared first so a failure in building the new sheet does not leave the dismissed one
        // referenced.
        bottomSheet = null

        bottomSheet = BeBottomSheet.newInstance().setUiState(
            BottomSheetUiState(
                title = context.getString(R.string.cancel_fee_title),
                ignoreDragging = true
            ))
            .setContent { CancelFeeDetailSheetContent(info, this@FareFragment).Content() }

        // Shown on the child fragment manager, so the sheet is tied to this fragment.
        bottomSheet?.show(childFragmentManager, "ScheduleBottomSheet")
    }

    private fun trackPopupBookingWithoutPromo() {
        val region = getBookingViewModel().selectedRegion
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
        val region = getBookingViewModel().selectedRegion ?: return
        val bookRequest = getBookingViewModel().copyRideRequest()

        // Any non-zero scheduledTime triggers the directions signal, including negative values.
        if (bookRequest.scheduledTime != 0.0) {
            getFareViewModel().vehicleDirectionsOnce = Once(Unit)
        }
        // Runs whether or not the request is scheduled.
        getFareViewModel().updateSchedule(context, bookRequest, region)
    }

    private var extraMarker: Marker? = null

    /**
     * Chooses one of four non-closable dialogs from error.flag. When the fragment has no context,
     * it returns without showing anything.
     */
    private fun onCalculateFareError(error: CalculateFareError) {
        val context = context ?: return
        when (error.flag) {
            ApiResponseFlags.INVALID_LOCAL.flag -> {
                BeDialog.create().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = context.getString(R.string.common_error_message),
                        primaryButtonLabel = context.getString(R.string.retry),
                        enableClose = false
                    )
                ).setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    // The retry reads rideRequest at click time, so any edits made in the parent
                    // since the error are used. setRideRequest runs before calculateFare, and the
                    // promotion, payment and vehicle refreshes follow, so every section reloads
                    // against the same request.
                    onSubscriptionRefreshed()
                    val request = confirmBookingViewModel.copyRideRequest()
                    val model = fareViewModel
                    model.calculateFare(request)
                }.also(::showDialog)
            }

            // The message comes from the server. The button leads to editing the drop-off point
            // with the current request, and this handler leaves the dialog open.
            ApiResponseFlags.OUT_OFF_SERVICE.flag -> {
                BeDialog.create().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = error.message,
                        primaryButtonLabel = context.getString(R.string.nl_change_locality),
                        enableClose = false
                    )
                ).setOnPrimaryButtonClick {
                    // If the fragment has been detached from its activity when the button is
                    // tapped, the tap does nothing.
                    val activity = activity ?: return@setOnPrimaryButtonClick
                    TransJourneyTracker.remember("ride_confirm_booking", TransEntryPoint.EDIT_LOCATION)
                    appNavigator.toChangePickUpDropOff(
                        activity = activity,
                        requestCode = 9001,
                        rideRequest = confirmBookingViewModel.copyRideRequest(),
                        focusMode = "DROP_OFF"
                    )
                }.also(::showDialog)
            }

            // Long multi-destination trips take the same path to drop-off editing, with an OK
            // label instead of a change-locality label.
            ApiResponseFlags.BLOCK_MULTI_DES_LONG_TRIP.flag -> {
                BeDialog.create().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = error.message,
                        primaryButtonLabel = context.getString(R.string.ok_string),
                        enableClose = false
                    )
                ).setOnPrimaryButtonClick {
                    val activity = activity ?: return@setOnPrimaryButtonClick
                    TransJourneyTracker.remember("ride_confirm_booking", TransEntryPoint.EDIT_LOCATION)
                    appNavigator.toChangePickUpDropOff(
                        activity = activity,
                        requestCode = 9001,
                        rideRequest = confirmBookingViewModel.copyRideRequest(),
                        focusMode = "DROP_OFF"
                    )
                }.also(::showDialog)
            }

            else -> {
                // Any other flag uses the server message, or the generic error text when that
                // message is empty. For example, a message of "" shows common_error_message. Retry
                // behaves as in the INVALID_LOCAL case.
                BeDialog.create().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = error.message.ifEmpty { context.getString(R.string.common_error_message) },
                        primaryButtonLabel = context.getString(R.string.retry),
                        enableClose = false
                    )
                ).setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    onSubscriptionRefreshed()
                    val request = confirmBookingViewModel.copyRideRequest()
                    val model = fareViewModel
                    model.calculateFare(request)
                }.also(::showDialog)
            }
        }
    }

    /**
     * Shows nothing unless the rider has a name. The snackbar stays for 10_000 ms, which is 10
     * seconds, with 80 of top padding.
     */
    private fun showBookForOtherSuccess() {
        val rider = confirmBookingViewModel.copyRideRequest().rider
        val name = rider?.name ?: return
        val message = getString(R.string.book_for_other_success_message, name)
        BeSnackBar.show(
            fragmentManager = childFragmentManager,
            uiState = SnackBarUiState(
                category = SnackBarCategory.NON_TITLE,
                type = SnackBarType.SUCCESS,
                duration = 10_000L,
                description = message,
                padding = SnackBarPadding(top = 80)
            )
        )
    }

    /**
     * The source is the vehicle type of the selected region after a "p_RH_" prefix, or 0 when no
     * region is selected. For example, vehicle type 5 gives "p_RH_5".
     */
    private fun trackBookWithoutPromoPopup() {
        val sourceId = confirmBookingViewModel.selectedRegion?.vehicleType ?: 0
        // When getTracker(0) returns null, the safe call skips the event entirely.
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "popup_booking_without_promo",
                "item_id" to "2",
                "source" to "p_RH_$sourceId"
            )
        )
    }

    /**
     * The tabs and regions from the result are used only when a region is selected. Otherwise the
     * result is ignored and the empty vehicle state is shown.
     */
    private fun showFareResult(result: CalculateFareResult) {
        val context = context ?: return
        val region = confirmBookingViewModel.selectedRegion
        if (region != null) {
            fareViewModel.updateVehiclePrices(
                context = context,
                requestRide = confirmBookingViewModel.copyRideRequest(),
                vehicleTabs = result.tabs,
                vehicleList = result.regions,
                selectedRegion = region
            )
        } else {
            fareViewModel.showEmptyVehicles(context)
        }
    }

    /**
     * Public entry point that lets other code rerun the request-ride error handling.
     */
    fun refresh() {
        handleRequestRideError()
    }

    /**
     * Every result is forwarded after the base call, including those from the change-location
     * screen opened with request code 9001.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentFareBinding.inflate(inflater, container, false)
        initComposeViews()
        return binding.root
    }

    /**
     * Drops all view and map references before the base teardown so nothing keeps the old view
     * tree or map reachable.
     */
    override fun onDestroyView() {
        dialog = null
        bottomSheet = null
        scheduleBottomSheet = null
        mapFragment = null
        googleMap = null
        pickUpMarker = null
        dropOffMarker = null
        extraMarker = null
        markerList.clear()
        driverMarkers.clear()
        routePolyline = null
        // Animators are cancelled so they stop updating markers or the polyline after the map is
        // gone.
        routeAnimator?.cancel()
        animatorSet?.cancel()
        unregisterListeners()
        super.onDestroyView()
        // Cleared after super.onDestroyView, so code running during the base teardown can still
        // reach the binding.
        _binding = null
    }

    /**
     * The map is stored and configured before setUpViews, so the views are set up only once a map
     * exists.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        setupMap(map)
        setUpViews()
    }

    /**
     * A screen view is sent on every resume, so returning from location editing counts as a new
     * view.
     */
    override fun onResume() {
        super.onResume()
        TransJourneyTracker.sendScreenView("ride_confirm_booking")
    }

    /**
     * Order matters here: the map and bottom sheet are set up first, and observers are attached
     * before refreshFareState and reloadFareData start their work. Listeners are registered and
     * the default tracking is sent last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpMap()
        setupBottomSheet()
        initObservers()
        refreshFareState()
        reloadFareData()
        registerEventListeners()
        trackDefaultFareScreen()
    }

    companion object {
        // ==================== Tracking Event Names ====================

        // Component View Events
        private const val EVENT_COMPONENT_VIEW = "component_view"
        private const val COMPONENT_VIEW_DISPLAY_DEFAULT_FARE_SCREEN = "display_default_fare_screen"
        // Select Events
        private const val EVENT_SELECT = "select"
        private const val COMPONENT_CONFIRM_BOOKING = "button_confirm_booking"
        private const val COMPONENT_CONFIRM_BOOKING_WITH_TAG = "confirm_booking_with_tag"
        // ==================== Tracking Parameter Keys ====================

        private const val PARAM_SCREEN_NAME = "screen_name"
        private const val PARAM_COMPONENT_ID = "component_id"
        private const val PARAM_SOURCE = "source"
        private const val PARAM_CANCELLATION_FEE = "cancellation_fee"
        private const val PARAM_DISPLAY_NAME = "display_name"
        //Request code
        private const val USER_INFO_FORM_REQUEST = 9003
        private const val REQUEST_CODE_EWALLET = 9007
        // Accept Be Now error flags handled without a dialog
        private const val OPEN_EWALLET_WEB_PAYMENT = 895
        private const val OPEN_DEEP_LINK = 909
        private const val OPEN_QR = 910
    }
}
