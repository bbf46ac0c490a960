/*
 * Drives the fare step of ride booking: it prepares a Google map around the customer's location,
 * frames the planned route, and turns the booking state held by ConfirmBookingViewModel into fare,
 * insurance, payment and vehicle settings pushed into FareViewModel. Both view models and
 * CommonSharedPref are injected lazily through Koin and resolved on first use through the get
 * accessors or .value. The map reaches the fragment through OnMapReadyCallback, and setupMap needs
 * currentLocation to be assigned first. Be Now booking checks stacked promotions and pickup
 * distance before it starts or shows a BeDialog. Most user actions also log an analytics event
 * through BeAppTracking.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.java.KoinJavaComponent.inject
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.customer.Data
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.confirm_booking.utils.createCurrentLocationBitmap
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil
import xyz.be.utils.Once
import xyz.be.utils.extype.BeLocation

/**
 * Implements OnMapReadyCallback so a ready GoogleMap can be handed in; the map-related fields
 * below start null.
 */
class FareFragment : Fragment(),
    OnMapReadyCallback {

    private var _binding: FragmentFareBinding? = null
    /**
     * Throws NullPointerException while _binding is null, so read it only while the view binding
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Resolved by Koin on the first .value read, not when the fragment is constructed.
     */
    private val confirmBookingViewModel: Lazy<ConfirmBookingViewModel> = inject(ConfirmBookingViewModel::class.java)

    /**
     * Holds the FareViewModel instance that getFareViewModel returns.
     */
    private val confirmBookingViewModelLazy: Lazy<FareViewModel> = inject(FareViewModel::class.java)

    /**
     * Holds the CommonSharedPref that getCommonSharedPref returns.
     */
    private val appNavigator: Lazy<CommonSharedPref> = inject(CommonSharedPref::class.java)

    /**
     * Must be assigned before setupMap or onBeNowClick run, or reading it throws
     * UninitializedPropertyAccessException. setupMap treats a latitude or longitude of exactly 0.0
     * as no known location.
     */
    private lateinit var currentLocation: BeLocation

    /**
     * Built on first access from binding.sheetContainer, so that first read must happen while the
     * binding exists; Kotlin lazy then keeps the same behavior for later reads.
     */
    private val bottomSheetBehavior: Lazy<BottomSheetBehavior<*>> = lazy {
        BottomSheetBehavior.from(binding.sheetContainer)
    }
    private var bottomSheet: BeBottomSheet? = null

    private var googleMap: GoogleMap? = null
    private var pickupMarker: Marker? = null
    private var routePolyline: Polyline? = null
    private var routeAnimator: ValueAnimator? = null
    /**
     * Dialog last shown by showDialog, kept so the next call can dismiss it first.
     */
    private var dialog: BeDialog? = null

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
            dpToPxRounded(context, 10),
            dpToPxRounded(context, 185),
            dpToPxRounded(context, 10),
            dpToPxRounded(context, 50)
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
            pickupMarker = googleMap.addMarker(markerOptions)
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
        val region = confirmBookingViewModel.value.getSelectedRegion() ?: return
        val insuranceConfig = region.insuranceConfig ?: return
        val enable = insuranceConfig.enable
        val fee = insuranceConfig.fee ?: 0.0

        if (enable && fee > 0.0 && confirmBookingViewModel.value.isInsuranceEligible()) {
            confirmBookingViewModel.value.setInsuranceApplied(true)
        } else {
            confirmBookingViewModel.value.clearInsurance()
        }
        confirmBookingViewModelLazy.value.updateInsurance(
            context = context,
            config = insuranceConfig,
            isAvailable = confirmBookingViewModel.value.isInsuranceEligible()
        )
    }

    /**
     * Animates the camera to enclose the pickup, drop-off, every stop point and the route path for
     * the selected vehicle type, with 16 dp of padding.
     */
    private fun fitMapBounds() {
        val context = this.context ?: return
        val map = googleMap ?: return

        val rideRequest = confirmBookingViewModel.value.copyRideRequest()
        val vehicleDirections = getFareViewModel().getLastVehicleDirections()
        val selectedRegion = confirmBookingViewModel.value.getSelectedRegion()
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

        rideRequest.pickUpLatLng?.let { boundsBuilder.include(it) }
        rideRequest.dropOffLatLng?.let { boundsBuilder.include(it) }
        rideRequest.stopPointLatLngs.forEach { boundsBuilder.include(it) }
        pathPoints.forEach { boundsBuilder.include(it) }

        val paddingPx = dpToPxRounded(context, 16)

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
        val rideRequest = confirmBookingViewModel.value.copyRideRequest()
        val bookingEnum = when (rideRequest.bookingEnums) {
            BeBookingEnums.ONE_WAY -> -10
            BeBookingEnums.ROUND_TRIP -> -11
            else -> null
        }
        getFareViewModel().updateBeFarSelection(bookingEnum)
        getNavigator().openTripTypeSelection(context, 9004, rideRequest)
        sendPretipBeNowBooking()
    }

    private fun launchEditLocation() {
        val context = activity ?: return
        val rideRequest = confirmBookingViewModel.value.copyRideRequest()
        // The screen and entry point are recorded before navigation starts.
        TransJourneyTracker.remember(
            screen = "ride_confirm_booking",
            entryPoint = TransEntryPoint.EDIT_LOCATION
        )
        // Request code 9001 in STOP_POINT mode; the trailing true is passed through to
        // openEditLocation unchanged.
        getNavigator().openEditLocation(context, 9001, rideRequest, "STOP_POINT", true)
        trackAddMoreDropOffClick()
    }

    private fun getBottomSheetBehavior(): BottomSheetBehavior<*> = bottomSheetBehavior.value

    private fun getFareViewModel(): FareViewModel = confirmBookingViewModelLazy.value

    private fun getBookingViewModel(): ConfirmBookingViewModel = confirmBookingViewModel.value

    private fun getCommonSharedPref(): CommonSharedPref = appNavigator.value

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
        confirmBookingViewModel.value.setPromotionApplied(isApplied)
        getFareViewModel().updateBeOneApplied(isApplied)

        val region = confirmBookingViewModel.value.getSelectedRegion() ?: return
        val fareBeOne = region.fareBeOne
        val fareWithBeOne = fareBeOne?.fareWithBeOne ?: 0.0
        val noBeOneFare = fareWithBeOne <= 0.0

        if (isApplied && noBeOneFare) {
            getFareViewModel().setGroupSpeedOnce(Once(Unit))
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

        val extra = "${getUserManager().getCurrentUser().getUserId()}_${System.currentTimeMillis()}"
        confirmBookingViewModel.value.setBeNowUniqueId2(extra)

        trackBeNowButtonClick()
        val rideRequest = confirmBookingViewModel.value.copyRideRequest()
        val selectedRegion = confirmBookingViewModel.value.getSelectedRegion()
        val vehicleType = selectedRegion?.vehicleType ?: 0
        val hasStackPromotions = rideRequest.listStackCouponSelected.isNotEmpty()

        val isExpandableState = getFareViewModel().isExpandableState()

        if (!hasStackPromotions || isExpandableState) {
            // A null pickup is measured from (0.0, 0.0).
            val latLng = rideRequest.pickUpLatLng ?: LatLng(0.0, 0.0)
            val distance = SphericalUtil.computeDistance(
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
                val dialog = BeDialog.newInstance().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        content = context.getString(R.string.be_now_customer_key_distance),
                        primaryButtonText = context.getString(R.string.got_it_action)
                    )
                ).setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
                showDialog(dialog)
                trackDriverTooFarView()
            }
        } else {
            // isPromo selects the partial-invalid texts instead of the fully invalid ones for both
            // title and subtitle.
            val isPromo = getFareViewModel().isPromoEnabledState()

            val title =
                if (isPromo) context.getString(R.string.title_partial_invalid_promotion_warning)
                else context.getString(R.string.title_invalid_promotion_warning)

            val subTitle =
                if (isPromo) context.getString(R.string.sub_title_partial_invalid_promotion_warning)
                else context.getString(R.string.sub_title_invalid_promotion_warning)

            val dialog = BeDialog.newInstance().setUiState(
                DialogUiState(
                    type = DialogType.TITLE_2_ACTION_VERTICAL,
                    title = title,
                    content = subTitle,
                    primaryButtonText = context.getString(R.string.label_book_without_promotion),
                    secondaryButtonText = context.getString(R.string.label_choose_other_promotion)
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
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "view_detail_schedule_infor"
            )
        )
    }

    private fun trackSelectToLocation() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "select_to_location_component",
                "index" to 3
            )
        )
    }

    private fun trackExpandedFareView() {
        BeAppTracking.getTracker(0)?.logEvent(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "display_expended_fare_screen"
            )
        )
    }

    private fun trackFareUpdatedPopupView() {
        BeAppTracking.getTracker(0)?.logEvent(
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
        val result = getFareViewModel().getLastCalculateFareResult() ?: return
        val region = confirmBookingViewModel.value.getSelectedRegion() ?: return
        val index = result.regions.indexOfFirst { it.vehicleType == region.vehicleType }
        BeAppTracking.getTracker(0)?.logEvent(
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
        val region = confirmBookingViewModel.value.getSelectedRegion()
        // Falls back to 0, so source reads p_RH_0 when no region is selected; the timestamp is
        // sent as a string.
        val vehicleType = region?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.logEvent(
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
        val region = confirmBookingViewModel.value.getSelectedRegion()
        val vehicleType = region?.vehicleType ?: 0
        getFareViewModel().updateVehicleConfig(
            confirmBookingViewModel.value.copyRideRequest(),
            confirmBookingViewModel.value.getVehicleConfig(vehicleType)
        )
    }

    /**
     * Only delegates to refreshFare.
     */
    private fun onFareRefresh() {
        refreshFare()
    }

    /**
     * Needs a context and a selected region. After the warning check, the payment method is
     * updated on every call that gets that far.
     */
    private fun checkAllowedPaymentMethod() {
        val context = this.context ?: return
        val region = confirmBookingViewModel.value.getSelectedRegion() ?: return
        val rideRequest = confirmBookingViewModel.value.copyRideRequest()
        val allowedPaymentMethod = region.isAllowedPaymentMethod
        val allowedPaymentMethodMessage = region.allowedPaymentMethodMessage ?: ""
        // Posts the warning once, and only when the method is not allowed and the message is
        // non-empty; a null message counts as empty.
        if (!allowedPaymentMethod && allowedPaymentMethodMessage.isNotEmpty()) {
            getFareViewModel().setPaymentMethodWarningOnce(Once(allowedPaymentMethodMessage))
        }
        getFareViewModel().updatePaymentMethod(context, rideRequest, region)
    }
}
