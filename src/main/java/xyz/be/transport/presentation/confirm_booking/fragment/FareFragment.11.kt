/*
 * Drives the fare-confirmation step of a ride booking. It reads the ride request and region from
 * the booking view model, pushes fare, pickup, driver and Be Now requests through the fare view
 * model, and keeps the Google map route overlay and markers in step with the request. When the
 * pickup is swapped for a suggested location, the route animator, polyline and overlay are torn
 * down before the marker is reshown, the camera refit and fare data requested again. Tracking
 * helpers share the event names and parameter keys from the companion. Map helpers return early
 * while googleMap is null.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.util.Property
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.atan
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.customer.markdown.MarkDownActivity
import xyz.be.customer.R
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.transport.presentation.confirm_booking.utils.SphericalInterpolator
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil
import xyz.be.utils.Once

class FareFragment : Fragment(), OnMapReadyCallback {

    /**
     * Event names and parameter keys shared by every tracking helper, so all events from this
     * screen use one set of keys.
     */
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
    }

    /**
     * Bottom sheet owned by this fragment, nullable so it can be released with the view.
     */
    private var beBottomSheet: BeBottomSheet? = null
    /**
     * Null until a map instance is assigned; drawRouteOnMap does nothing while it is null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The route polyline and its animator are always cleared together when the pickup changes, so
     * a stale route never keeps animating over the new one.
     */
    private var routePolyline: Polyline? = null
    private var routeAnimator: ValueAnimator? = null

    // ==================== Tracking Methods ====================

    private fun trackDefaultFareScreenView() {
        // Tracker index 0 is used here; if it resolves to null, no event is sent.
        BeAppTracking.getTracker(0)?.trackEvent(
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
        val vehicleType = getBookingViewModel().region?.vehicleType ?: 0
        val totalDebtAmount = getBookingViewModel().region?.totalDebtAmount ?: 0
        val source = "p_RH_$vehicleType"
        BeAppTracking.getTracker(0)?.trackEvent(
            EVENT_SELECT,
            mapOf(
                PARAM_SCREEN_NAME to "ride_confirm_booking",
                PARAM_COMPONENT_ID to COMPONENT_CONFIRM_BOOKING,
                PARAM_SOURCE to source,
                PARAM_CANCELLATION_FEE to totalDebtAmount,
                PARAM_DISPLAY_NAME to getFareViewModel().getConfirmBookingText(),
            )
        )
    }

    private fun trackConfirmWithTag() {
        // Only a rider with a non-empty description tag produces an event; null and empty both
        // return early.
        val descriptionTag = getBookingViewModel().rideRequest.rider?.descriptionTagDisplayName.orEmpty()
        if (descriptionTag.isEmpty()) return

        val vehicleType = getBookingViewModel().region?.vehicleType ?: 0
        val source = "p_RH_$vehicleType"
        // This event goes to the current tracker, not tracker index 0 as the other helpers use.
        BeAppTracking.getCurrentTracker()?.trackEvent(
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
        val region = getBookingViewModel().region ?: return
        val request = getBookingViewModel().rideRequest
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
        val distance = SphericalUtil.computeDistance(marker.position, finalLatLng)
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
        val region = getBookingViewModel().region ?: return false
        val lois = region.locationOfInterestSettingList.orEmpty()
        if (lois.isEmpty()) return false

        val pickUp = getBookingViewModel().rideRequest.pickUpSearchResult ?: return false

        val matchingIndex = lois.indexOfFirst { loi ->
            val lat = loi.addresses?.geometry?.location?.lat ?: 0.0
            val lng = loi.addresses?.geometry?.location?.lng ?: 0.0
            // A location with either coordinate exactly 0.0 (including missing ones) never counts
            // as a match.
            if (lat == 0.0 || lng == 0.0) return@indexOfFirst false
            val distance = SphericalUtil.computeDistance(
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
            val searchResult = lois[matchingIndex].searchResult
            if (searchResult != null) {
                // The pickup is updated first, so the request re-read below and the fare requests
                // already see the new location. The confirmation text always comes from the first
                // location, even when another index matched.
                getBookingViewModel().updatePickUpSearchResult(searchResult)
                getFareViewModel().setCalculateFareOnce(
                    Once(
                        lois.firstOrNull()?.confirmationText
                            ?: ctx.getString(R.string.warning_update_fare_suggested_location)
                    )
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
                val request = getBookingViewModel().rideRequest
                getFareViewModel().fetchVehicleDirections(request)
                getFareViewModel().findNearByDrivers(request)
                getFareViewModel().fetchMarkerBanners(request)
                return true
            }
        }

        // Fallback path: takes the first location of interest, whether or not it is near the
        // pickup.
        val firstLoi = lois.firstOrNull()
        val fallback = firstLoi?.searchResult ?: return false
        getBookingViewModel().updatePickUpSearchResult(fallback)
        getFareViewModel().setCalculateFareOnce(
            Once(
                lois.firstOrNull()?.confirmationText
                    ?: ctx.getString(R.string.warning_update_fare_suggested_location)
            )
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
        val request = getBookingViewModel().rideRequest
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
        val region = getFareViewModel().getLastCalculateFareResult()?.regions?.find {
            it.vehicleType == vehicleType
        } ?: return

        val lois = region.locationOfInterestSettingList.orEmpty()
        if (lois.isEmpty()) return

        val firstLoi = lois.getOrNull(0)
        val suggestLocationInfo = xyz.be.transport.presentation.confirm_booking.uistate.FareSuggestLocationInfo(
            warningText = firstLoi?.confirmationText
                ?: ctx.getString(R.string.warning_update_fare_suggested_location),
            locations = lois.map { loi ->
                xyz.be.transport.presentation.confirm_booking.uistate.FareSuggestLocationInfo.SuggestLocation(
                    id = loi.addresses?.id.orEmpty(),
                    lat = loi.addresses?.geometry?.location?.lat ?: 0.0,
                    lng = loi.addresses?.geometry?.location?.lng ?: 0.0,
                    name = loi.addresses?.name.orEmpty(),
                    formattedAddress = loi.addresses?.formattedAddress.orEmpty(),
                    isNearest = loi.isNearest ?: false,
                    confirmationText = loi.confirmationText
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

    private fun isGpsEnabled(): Boolean {
        val ctx = context ?: return false
        // Reports false when there is no context or no location service; only the GPS provider is
        // checked.
        val locationManager =
            ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun openRegionInfo() {
        val region = getBookingViewModel().region ?: return
        activity?.let { act ->
            val title = region.infoTitle.orEmpty()
            val text = region.infoText.orEmpty()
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
        tracker?.trackEvent(
            EVENT_SELECT,
            mapOf(
                PARAM_SCREEN_NAME to "ride_confirm_booking",
                PARAM_COMPONENT_ID to "close_bts_schedule",
            )
        )
    }

    private fun updateFareBeOne() {
        val region = getBookingViewModel().region ?: return
        val lastFareResult = getFareViewModel().getLastCalculateFareResult()
        // registerBeOne is null when no fare has been calculated yet.
        val registerBeOne = lastFareResult?.registerBeOne
        val isBeOneApplied = getBookingViewModel().isBeOneApplied()
        getFareViewModel().updateBeOneInfo(region, registerBeOne, isBeOneApplied)
        // A missing Be One fare counts as 0.0. For example, fareWithBeOne = null with Be One
        // applied raises the group-speed event.
        val hasNoBeOneFare = (region.fareBeOne?.fareWithBeOne ?: 0.0) <= 0.0
        if (isBeOneApplied && hasNoBeOneFare) {
            getFareViewModel().setGroupSpeedOnce(Once(Unit))
        }
    }

    private fun drawRouteOnMap(shouldRedraw: Boolean) {
        val map = googleMap ?: return
        // The projection reflects the camera at the time of this call, so the screen points below
        // are valid only for that camera position.
        val projection = map.projection ?: return

        // No drawing while the fare UI is loading or while either endpoint is missing.
        if (getFareViewModel().isUiLoading()) return
        val request = getBookingViewModel().rideRequest
        val pickUpLatLng = request.pickUpLatLng ?: return
        val dropOffLatLng = request.dropOffLatLng ?: return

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
        val region = getBookingViewModel().region ?: return
        val request = getBookingViewModel().rideRequest
        // Recomputes fare settings for the current request and region; skipped without a context
        // or region.
        getFareViewModel().updateFareSettings(ctx, request, region)
    }

    private fun recalculateFareForPickUp() {
        val ctx = context ?: return
        val region = getBookingViewModel().region ?: return
        val request = getBookingViewModel().rideRequest
        // Goes through updateBookForOther with the current request and region; skipped without a
        // context or region.
        getFareViewModel().updateBookForOther(ctx, request, region)
    }

    private fun reloadFareData() {
        // Every fetch receives the same request snapshot read once here.
        val request = getBookingViewModel().rideRequest
        val vm = getFareViewModel()
        vm.fetchConfigSaveInvoice(request)
        vm.fetchVehicleDirections(request)
        vm.findNearByDrivers(request)
        vm.refreshFareConfig()
        vm.fetchGroupSpeedVehicles()
        vm.fetchMarkerBanners(request)
    }

    private fun sendPretipBeNowBooking() {
        val request = getBookingViewModel().rideRequest
        // Only Be Now requests are sent; other requests return before any call or tracking.
        if (!request.isBeNow) return
        val vehicleType = getBookingViewModel().region?.vehicleType ?: 0
        val vehicleSelection = getBookingViewModel().vehicleSelectionFor(vehicleType)
        // A missing driver id is sent as an empty string and a missing pretip as 0.
        getFareViewModel().acceptBeNowRequest(
            driverId = request.driver?.userId.orEmpty(),
            pretip = request.pretipAmount ?: 0L,
            vehicleSelection = vehicleSelection,
            ignoreInvalidStackPromotionBeNow = request.ignoreInvalidStackPromotionBeNow
        )

        // Tracking runs only after the accept call has been issued.
        trackConfirmDriverClick()
        trackConfirmDriverRequest(true)
    }

}
