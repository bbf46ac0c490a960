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
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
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

class FareFragment : Fragment(), OnMapReadyCallback {
    private val appLocationProvider: AppLocationProvider by inject()
    private val appNavigator: AppNavigator by inject()

    private var binding: FragmentFareBinding? = null
    /**
     * Cleared, together with hasReasonBeenSet, by both resetDialogFlags and resetRequestFlags.
     */
    private var isPendingAction = false
    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null

    private var pickupMarker: Marker? = null
    private var dropoffMarker: Marker? = null
    private var dropOffMarker: Marker? = null
    private var routePolyline: Polyline? = null
    /**
     * Marker collections are kept here so that groups of markers added to the map can be reached
     * again later.
     */
    private var markerList: MutableList<Marker> = mutableListOf()
    private var driverMarkers: MutableList<Marker> = mutableListOf()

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
    private var routeAnimator: ValueAnimator? = null
    private var animatorSet: AnimatorSet? = null
    private val confirmBookingViewModel: ConfirmBookingViewModel by sharedViewModel()
    private val fareViewModel: FareViewModel by viewModel()
    private var dialog: BeDialog? = null
    /**
     * Lazy, so the first access must happen while the view binding exists, because it resolves the
     * behavior from fareDetailContainer.
     */
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(requireBinding().fareDetailContainer) }
    /**
     * Read once when the fragment is constructed, so it keeps its starting value until code
     * reassigns it.
     */
    private var currentLocation = appLocationProvider.currentLocation ?: BeLocation(0.0, 0.0)
    private var bottomSheet: BeBottomSheet? = null
    private var bottomSheet2: BeBottomSheet? = null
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
    private val transportSelectPromotionListener =
        object : TransportSelectPromotionListener {
            override fun onEvent(data: TransportSelectPromotionInfo) {
                onTransportPromotionSelected(data)
            }
        }

    private val selectSubscriptionListener =
        object : SelectSubscriptionListener {
            override fun onEvent(data: SubscriptionInfo) {
                // The payload's couponId is passed under the name couponIds.
                onSubscriptionSelected(
                    subscriptionId = data.subscriptionId,
                    couponIds = data.couponId
                )
            }
        }

    private val tripNoDriverListener =
        object : TransportTripNoDriverListener {
            override fun onEvent(data: TripNoDriverInfo) {
                onTripNoDriver(data)
            }
        }

    private val eWalletPaymentSuccessListener =
        object : TransportEWalletPaymentSuccessListener {
            override fun onEvent(data: Unit) {
                onEWalletPaymentSuccess()
            }
        }

    private val createBeOneOrderListener =
        object : CreateBeOneOrderListener {
            override fun onEvent(data: Unit) {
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
            confirmBookingViewModel.getRideRequest().vehicleIds?.map { it.toIntOrNull() ?: 0 }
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
    private fun bindFareResult(calculateFareResult: CalculateFareResult) {
        applyCalculatedFare(calculateFareResult)
        selectVehicleRegion(calculateFareResult)
        val isFirstTimeFare = fareViewModel.getFareState().getData() != null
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
        appLocationProvider.addLocationUpdateListener(locationListener)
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
        val regionModel = confirmBookingViewModel.getSelectedRegion()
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

    /**
     * Only an OK result carrying a RideRequest under "ride_request" has any effect. The request's
     * single vehicle type replaces the vehicle id list as a one-element string list, and booking
     * options are stored before onBookingOptionsChanged runs so that it sees them.
     */
    private fun handleRideRequestResult(
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode != Activity.RESULT_OK) return

        val rideRequest =
            data
                ?.getParcelableExtra("ride_request") as? RideRequest
                ?: return

        confirmBookingViewModel.run {
            setVehicleIds(
                arrayListOf(rideRequest.vehicleType.toString())
            )

            setBookingOptions(
                rideRequest.bookingEnums,
                rideRequest.waitingTime,
                rideRequest.comingBackTime
            )
        }

        onBookingOptionsChanged()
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
                val region = confirmBookingViewModel.getSelectedRegion() ?: return
                val request = confirmBookingViewModel.getRideRequest()
                val priceByTicket = confirmBookingViewModel.isPriceByTicket()

                // Numeric driver id and rating are converted to strings to fit the Driver model.
                val driver =
                    Driver(
                        id = driverInfo.driverId.toString(),
                        name = driverInfo.driverName,
                        avatar = driverInfo.driverAvatarUrl,
                        phoneNumber = driverInfo.driverPhoneNo,
                        vehicleType = driverInfo.vehicleType,
                        rating = driverInfo.rating.toString(),
                        vehicleLicensePlate = driverInfo.vehicleNumber
                    )

                // Setting the BeNow flag and driver on the shared view model before
                // assignBeNowDriver lets later steps in this flow read them there.
                confirmBookingViewModel.run {
                    setBeNow(true)
                    setDriver(driver)
                }

                requireBinding().beNowWaringLayout.isVisible = true
                val fareViewModel = fareViewModel
                fareViewModel.assignBeNowDriver(
                    context,
                    driverInfo,
                    request,
                    region,
                    priceByTicket
                )
                // A missing input source becomes an empty string through orEmpty.
                fareViewModel.setBeNowInputSource(
                    data?.getStringExtra("be_now_input_src").orEmpty()
                )

                onBeNowDriverAssigned()
            }
    }

    /**
     * Crow-flight regions have no drawn route, so any existing route is cleared and the camera is
     * refitted; other direction types are left untouched.
     */
    private fun updateCrowFlightRoute() {
        val vehicle = confirmBookingViewModel.getSelectedRegion() ?: return
        if (vehicle.routeDirectionType == RouteDirectionEnums.ROUTE_DIRECTION_CROW_FLIGHT) {
            requireBinding().mapView.clearRoute()
            moveCameraToBounds(false)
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
                data.amount,
                "",
                shopId = data.shopId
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
                currentDate = confirmBookingViewModel.getRideRequest().scheduledTime.toLong(),
                minAdvanceMinutes =
                    config.minScheduledTimeAfterInMinutes
                        .toInt(),
                maxAdvanceDays =
                    config.maxScheduledTimeAfterInDays
                        .toInt(),
                stepMinutes =
                    config.scheduledTimeIncrementInMinutes
                        .toInt(),
                label = context.getString(R.string.schedule_setting_selected_time_label),
                today = context.getString(R.string.today),
                title1 = context.getString(R.string.schedule_setting_title_1),
                description1 = context.getString(R.string.schedule_setting_subtitle_1),
                title2 = context.getString(R.string.schedule_setting_title_2),
                description2 = context.getString(R.string.schedule_setting_subtitle_2),
                intro = context.getString(R.string.schedule_setting_intro),
                confirm = context.getString(R.string.schedule_setting_confirm),
                cancel = context.getString(R.string.schedule_setting_cancel)
            )

        // Dismisses and clears any previous schedule sheet so that only one instance is shown at a
        // time; dismissAllowingStateLoss avoids failing after state is saved.
        bottomSheet?.dismissAllowingStateLoss()
        bottomSheet = null
        val newBottomSheet =
            BeBottomSheet
                .newInstance()
                .setUiState(
                    BottomSheetUiState(
                        title = context.getString(R.string.schedule_setting_dialog_title),
                        showDragHandle = true,
                        isCancel = true
                    )
                ).setContent {
                    ScheduleSettingBottomSheetContent(
                        info = info,
                        onConfirmClick = {
                            handleScheduleConfirm(it)
                        }
                    )
                }.setCloseClickCallback {
                    // Closing the sheet without confirming still runs onDriverUpdatedFromSchedule.
                    onDriverUpdatedFromSchedule()
                }
        bottomSheet = newBottomSheet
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
        val request = confirmBookingViewModel.getRideRequest()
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

    companion object
}
