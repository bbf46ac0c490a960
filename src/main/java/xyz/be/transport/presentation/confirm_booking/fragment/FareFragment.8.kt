/*
 * Hosts the fare confirmation screen, made of five Compose sections inside a view-binding layout
 * plus a child Google Map. The activity-scoped ConfirmBookingViewModel holds the shared ride
 * request, which methods read as fresh copies through copyRideRequest(). The fragment-scoped
 * FareViewModel computes fares and carries marker banner results. Compose callbacks route user
 * actions back into fragment methods. Map drawing depends on googleMap being set once the map is
 * ready, and each tracking method logs one select or component_view event tagged with the
 * ride_confirm_booking screen name.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.speed.SpeedInfoEntity
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareAddressInfo
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareBeNowDriverInfo
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareBottomActionInfo
import xyz.be.transport.presentation.confirm_booking.ui.fare.fareMiddleActionInfo
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareVehiclePricesInfo
import xyz.be.transport.presentation.confirm_booking.utils.createScaledMarkerBitmap
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointMarkerBitmap
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker

class FareFragment : Fragment(), OnMapReadyCallback {

    /**
     * Scoped to the host activity, so its ride request and selections are shared with other
     * fragments of that activity and outlive this fragment's view.
     */
    private val confirmBookingViewModel by activityViewModels<ConfirmBookingViewModel>()
    /**
     * Scoped to this fragment, so the fare and banner results it holds go away with the fragment.
     */
    private val fareViewModel by viewModels<FareViewModel>()

    private var _binding: FragmentFareBinding? = null
    private var bottomSheet2: BeBottomSheet? = null

    /**
     * Set only in setUpMap, keeping a handle to the map fragment placed in the container.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Null until the map is ready; updateDropOffMarker returns early while it is null, so no
     * marker is drawn before the map exists.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The single drop-off marker: updateDropOffMarker removes it before adding a new one, so
     * repeated calls never stack markers, and the Glide callback swaps its icon through this
     * field.
     */
    private var dropOffMarker: Marker? = null
    private var markerList: List<Marker>? = null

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
                fareActionService = fareViewModel,
                openBanner = { addressAction1() },
                openNoti = { addressAction2() },
                openTVC = { addressAction3() },
                openAccount = { addressAction8() },
                openSupport = { addressAction7() },
                openEPayment = { addressAction6() },
                openTvcSchedule = { addressAction3Impl() },
                openNotiAll = { addressAction4() }
            )
        }

        binding.middleActionView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.middleActionView.setContent {
            fareMiddleActionInfo(
                fareViewModel = fareViewModel,
                openEditLocation = { middleAction1() },
                openDropOff = { middleAction2() },
                updateMarker = { middleAction3() },
                openEmptyFavor = { middleAction4() }
            )
        }

        binding.fareDetailView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.fareDetailView.setContent {
            // onRegionClick is the only callback in these sections that passes its argument on.
            FareVehiclePricesInfo(
                fareActionService = fareViewModel,
                openDropOff = { vehiclePricesAction1() },
                onVerticalDrag = { vehiclePricesAction2() },
                openEditLocation = { vehiclePricesAction3() },
                onRegionClick = { vehiclePricesAction4(it) },
                openPromotion = { vehiclePricesAction5() },
                schedule = { vehiclePricesAction6() },
                requestRide = { vehiclePricesAction7() },
                payment = { vehiclePricesAction8() },
                openDetail = { vehiclePricesAction9() },
                openTips = { vehiclePricesAction10() },
                cancelRequest = { vehiclePricesAction11() },
                openTravel = { vehiclePricesAction12() }
            )
        }

        binding.bottomActionView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.bottomActionView.setContent {
            FareBottomActionInfo(
                fareActionService = fareViewModel,
                openOther = { bottomAction1() },
                openHealthyItem = { bottomAction2() },
                openSuggestion = { bottomAction3() },
                openInsurance = { bottomAction4() },
                openInsuranceBtn = { bottomAction5() },
                openInsuranceDetail = { bottomAction6() },
                openTravel = { bottomAction7() },
                openBankingItem = { bottomAction8() },
                openBankingVoucherList = { bottomAction9() },
                openFriendService = { bottomAction10() }
            )
        }

        binding.beNowDriverInfoView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.beNowDriverInfoView.setContent {
            FareBeNowDriverInfo(
                fareActionService = fareViewModel,
                cancelBeNow = { beNowAction1() },
                actionBeNow = { beNowAction2() })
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
    private fun refreshFareState() {
        val context = context ?: return
        confirmBookingViewModel.selectRegion(null)
        confirmBookingViewModel.applyDefaultPaymentOption()
        confirmBookingViewModel.disableInvoiceIfNeeded()
        confirmBookingViewModel.applyInsuranceTimeout()
        // Applied insurance is set to match current eligibility, so an ineligible ride always ends
        // up with insurance off here.
        confirmBookingViewModel.setInsuranceApplied(confirmBookingViewModel.isInsuranceEligible())
        fareViewModel.calculateFare(context, confirmBookingViewModel.copyRideRequest(), null)
        handleRequestRideTimeOut()
    }

    /**
     * Shows the schedule intro when the preference asks for it, remembering the entry point first
     * so the journey tracker can attribute it; otherwise opens the schedule dialog directly. The
     * accept click is tracked in both branches.
     */
    private fun handleScheduleRequest() {

        if (commonSharedPref.shouldShowScheduleIntro()) {
            TransJourneyTracker.remember("ride_confirm_booking", TransEntryPoint.SCHEDULE_AT_FARE)
            // Skipped when the fragment is not attached to an activity.
            activity?.let { navigator.toIntroSchedule(it, true, 9010) }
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
        navigator.toChangePickUpDropOff(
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
        val dropOffLatLng = request.dropOffLatLng ?: return

        dropOffMarker?.remove()
        dropOffMarker = null

        val stopPointLatLngs = request.stopPointLatLngs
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
        val result = fareViewModel.markerBannersResult ?: return
        val banner = result.dropOffBanner
        // Only an enabled banner with a non-empty image URL is loaded.
        if (banner != null && banner.isEnabled && banner.imageUrl.isNotEmpty()) {
            // 72 dp converted to pixels bounds the loaded bitmap on both sides.
            val size = dpToPxRounded(context, 72)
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
        BeAppTracking.getTracker(0)?.logEvent(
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
    private fun trackSuggestBookForOthersView() {
        BeAppTracking.getTracker(0)?.logEvent(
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
        BeAppTracking.getTracker(0)?.logEvent(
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
        BeAppTracking.getTracker(0)?.logEvent(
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
        BeAppTracking.getTracker(0)?.logEvent(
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
        val region = confirmBookingViewModel.getSelectedRegion() ?: return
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

    /**
     * With no selected region the vehicle type falls back to 0, so source becomes p_RH_0.
     */
    private fun trackCancelBookForOthersClick() {
        val vehicleType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.logEvent(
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
        val vehicleType = confirmBookingViewModel.getSelectedRegion()?.vehicleType ?: 0
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "vehicle_information",
                "vehicle_id" to vehicleType
            )
        )
    }

    /**
     * Logs a select event for the got-it button, with no vehicle details attached.
     */
    private fun trackGotItClick() {
        BeAppTracking.getTracker(0)?.logEvent(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "multiple_button_got_it"
            )
        )
    }

}
