/*
 * Runs the fare-selection screen of a ride booking: a bottom sheet of fares laid over a Google map
 * that shows pick-up, stop-point and nearby-driver markers and an animated route. Ride request
 * state is read from and written to the parent fragment's ConfirmBookingViewModel through
 * copyRideRequest, while FareViewModel holds the last fetched fares, nearby drivers, marker
 * banners and vehicle directions. Marker methods need the fragment to be attached and googleMap to
 * be set, and otherwise return without drawing. They remove their old markers before adding new
 * ones, so each refresh replaces the markers rather than stacking them. Listeners from
 * AppEventCenter and the location provider start coroutines on the main thread through MainScope
 * and trigger new fare, driver or booking work, and the tracking calls report events under the
 * ride_confirm_booking screen name.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.store.PromotionStore
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.transport.presentation.confirm_booking.utils.createPlaceholderBitmap
import xyz.be.transport.presentation.confirm_booking.utils.createScaledMarkerBitmap
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointMarkerBitmap
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.utils.Once

class FareFragment : Fragment(), OnMapReadyCallback {

    /**
     * The binding getter throws a NullPointerException whenever _binding is null, so every path
     * that reads binding, including bottom sheet callbacks and animator listeners, must only run
     * while it is set.
     */
    private var _binding: FragmentFareBinding? = null
    private val binding: FragmentFareBinding
        get() = _binding!!

    /**
     * Dismissed with dismissAllowingStateLoss in resetFareState, so the dismissal does not throw
     * after the fragment has saved its state.
     */
    private var dialog: BeDialog? = null

    private var bottomSheet2: BeBottomSheet? = null

    private var mapFragment: SupportMapFragment? = null
    /**
     * Stays null until the map is ready; the marker and driver methods and the location listener
     * all return early while it is null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * The markers and route are kept as fields so the reset paths (swap, resetForVehicleType,
     * resetFareState) can cancel the animator and remove the polyline together before a new route
     * is drawn.
     */
    private var pickUpMarker: Marker? = null
    private var dropOffMarker: Marker? = null
    private var routePolyline: Polyline? = null
    private var routeAnimator: ValueAnimator? = null

    /**
     * requireParentFragment throws unless this fragment is nested in a parent fragment.
     * bookingViewModel unwraps the value once on first use, so every method shares that one
     * instance for the life of the fragment.
     */
    private val confirmBookingViewModel by lazy {
        requireParentFragment().lazyViewModel<ConfirmBookingViewModel>()
    }

    private val bookingViewModel by lazy { confirmBookingViewModel.value }

    /**
     * Scoped to this fragment through Koin, unlike the booking view model, which comes from the
     * parent.
     */
    private val fareViewModel: FareViewModel by viewModel()

    private val appLocationProvider: AppLocationProvider by inject()

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the first access must happen on the
     * main thread. The behavior captures the containerPayment view that exists at that first
     * access.
     */
    private val bottomSheetBehavior by lazy(LazyThreadSafetyMode.NONE) {
        BottomSheetBehavior.from(binding.bottomSheetViews.containerPayment)
    }

    /**
     * Holds the running swap animation so that a second swap can cancel it before starting a new
     * one.
     */
    private var animatorSet: AnimatorSet? = null

    // Stop point markers
    private val markerList = mutableListOf<Marker?>()

    // Nearby driver markers, titled with their vehicle type
    private val driverMarkers = mutableListOf<Marker?>()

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
                val request = bookingViewModel.copyRideRequest()
                val viewModel = bookingViewModel
                val pickUpSearchResult = request.pickUpSearchResult
                val dropOffSearchResult = request.dropOffSearchResult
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
                val swappedRequest = bookingViewModel.copyRideRequest()
                val model = fareViewModel
                model.findNearByDrivers(swappedRequest)
                model.findMarkerBanners(swappedRequest)
                model.findVehicleDirections(swappedRequest)
            }
        })
        set.playTogether(pickUpAnimator, dropOffAnimator)
        set.start()
        animatorSet = set
        // Tracking fires when the animation starts, before the locations are actually swapped.
        trackSwapLocationClick()
    }

    private fun trackCannotBookForOtherView() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "multiple_can_not_book_for_other"
            )
        )
    }

    private fun trackSubscriptionSelected() {
        val vehicleType = bookingViewModel.getSelectedRegion()?.vehicleType ?: 0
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
        val result = fareViewModel.getLastCalculateFareResult() ?: return
        val tab = result.fareTabs.getOrNull(index) ?: return
        trackAutoChooseTab(tab.name ?: "", tab.vehicleIds())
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
        val region = bookingViewModel.getSelectedRegion() ?: return

        // Old driver markers are removed before any data checks, so the map ends up with no
        // drivers whenever the data below is missing or empty.
        driverMarkers.forEach { it?.remove() }
        driverMarkers.clear()

        val nearbyDrivers = fareViewModel.getLastNearByDrivers() ?: return
        val markerBanners = fareViewModel.getLastMarkerBanners() ?: return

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
        val result = fareViewModel.getLastCalculateFareResult() ?: return
        val tab = result.fareTabs.getOrNull(index) ?: return
        trackManualChooseTab(tab.name ?: "", tab.vehicleIds())
    }

    private fun trackCancelBookForOthersPopup() {
        val vehicleType = bookingViewModel.getSelectedRegion()?.vehicleType ?: 0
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

    private fun addPickUpMarker() {
        val context = context ?: return
        val map = googleMap ?: return
        // Returns if the request has no pick-up location yet.
        val pickUpLatLng = bookingViewModel.copyRideRequest().pickUpLatLng ?: return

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
        val markerBanners = fareViewModel.getLastMarkerBanners() ?: return
        val banner = markerBanners.pickUpBanner
        if (banner != null && banner.visible && banner.imageUrl.isNotEmpty()) {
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
        val region = fareViewModel.getLastCalculateFareResult()?.regions?.find { it.vehicleType == vehicleType }
        bookingViewModel.selectRegion(region)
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
        appLocationProvider.removeLocationUpdateListener(locationUpdateListener)
        AppEventCenter.unregister(selectSubscriptionListener)
        AppEventCenter.unregister(tripNoDriverListener)
        AppEventCenter.unregister(eWalletPaymentSuccessListener)
        AppEventCenter.unregister(createBeOneOrderListener)
        AppEventCenter.unregister(transportSelectPromotionListener)
    }

    private val transportSelectPromotionListener = TransportSelectPromotionListener { event ->
        MainScope().launch {
            // Acts only when the request already holds a voucher. If the event's promotion id
            // differs from it, which includes a null promotion, the voucher's vehicle is selected.
            val selectedVoucher = bookingViewModel.copyRideRequest().paymentInfo?.voucher
            if (selectedVoucher != null) {
                if (event.promotion?.id != selectedVoucher.id) {
                    selectVehicleById(selectedVoucher.vehicleId)
                }
            }
        }
    }

    private val selectSubscriptionListener = SelectSubscriptionListener { _ ->
        MainScope().launch {
            // Waits 10 ms on the main thread, then recalculates the fare from a fresh copy of the
            // request, so the fare reflects whatever the request holds at that moment.
            delay(10)
            fareViewModel.calculateFare(bookingViewModel.copyRideRequest())
        }
    }

    private val tripNoDriverListener = TripNoDriverListener {
        MainScope().launch {
            // A trip with no driver resets the screen with vehicle type 0. The region lookup then
            // finds a region of type 0, or null.
            resetForVehicleType(vehicleType = 0)
        }
    }

    private val eWalletPaymentSuccessListener = EWalletPaymentSuccessListener {
        MainScope().launch {
            // Acts only when the last reservation result was an ECouponBooking, whose response is
            // handed back to the booking view model.
            fareViewModel.makeReservationLiveData.value?.let {
                if (it is ConfirmBookingApiResult.ECouponBooking) {
                    bookingViewModel.getConfirmBookingResult(it.response)
                }
            }
        }
    }

    private val createBeOneOrderListener = CreateBeOneOrderListener {
        MainScope().launch {
            // Clears the unpaid trips value before the booking request is made again.
            fareViewModel.unpaidTripsLiveData.value = null
            onBookingRequested()
        }
    }

    private fun addStopPointMarkers() {
        val context = context ?: return
        val map = googleMap ?: return

        // Old stop markers are cleared before checking for stops, so removing every stop also
        // empties the map.
        markerList.forEach { it?.remove() }
        markerList.clear()

        val stopPointLatLngs = bookingViewModel.copyRideRequest().stopPointLatLngs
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
        val encodedPath = fareViewModel.getLastVehicleDirections()?.encodedPath
        bookingViewModel.setEncodedPath(encodedPath)
        drawVehicleRoute()
    }

    private fun trackCannotSchedulePopupView() {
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
        val request = bookingViewModel.copyRideRequest()
        val region = bookingViewModel.getSelectedRegion()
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
        bookingViewModel.selectRegion(null)
        val request = bookingViewModel.copyRideRequest()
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

    private val locationUpdateListener = LocationUpdateListener {
        // Location updates are ignored until the map is ready; after that, each update fetches
        // nearby drivers again for the current request.
        if (googleMap != null) {
            fareViewModel.findNearByDrivers(bookingViewModel.copyRideRequest())
        }
    }
    // endregion
}
