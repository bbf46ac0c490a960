/*
 * Shows the fare step of a booking on a Google map and reports a price-info tracking event. The
 * observers in initObservers connect the fare view model to this screen; a new directions value
 * calls drawVehicleRoute, which uses the selected region to pick a path. That path becomes a
 * polyline that a ValueAnimator grows through updateRoutePoints. googleMap, routePolyline and
 * routeAnimator are shared by the drawing and animation code. currentLocation must be set before
 * trackRidePriceInfo runs.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import org.koin.android.ext.android.inject
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.transport.presentation.ultis.map_utils.CustomUtil
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.utils.extype.BeLocation

class FareFragment : Fragment(), OnMapReadyCallback {

    private val binding: FragmentFareBinding by FragmentViewBindingDelegate(FareFragment::class, R.id.fragment_container_3)

    private val bookingViewModel by activityViewModels<ConfirmBookingViewModel>()

    private val fareViewModel by activityViewModels<FareViewModel>()

    private val appLocationProvider: AppLocationProvider by inject()

    private val appEventCenter: AppEventCenter by inject()

    /**
     * Both properties use the same type and are scoped to the activity, so this is the same
     * instance as bookingViewModel.
     */
    private val confirmBookingViewModel by activityViewModels<ConfirmBookingViewModel>()

    /**
     * Reading this before it is assigned throws, and trackRidePriceInfo reads it without a check.
     */
    private lateinit var currentLocation: BeLocation

    private var mapFragment: SupportMapFragment? = null
    /**
     * This stays null until the map is ready, and drawVehicleRoute does nothing while it is null.
     */
    private var googleMap: GoogleMap? = null

    private var routePolyline: Polyline? = null
    /**
     * The animator is kept so that a later redraw can cancel it before it touches a replaced
     * polyline.
     */
    private var routeAnimator: ValueAnimator? = null

    private fun trackRidePriceInfo() {
        // Nothing is tracked until a fare result exists.
        val result = fareViewModel.getLastCalculateFareResult() ?: return

        val bookingRequest = bookingViewModel.getRideRequest()
        // A missing point is reported as "0.0,0.0" instead of leaving the key out.
        val pickUpLatLng = bookingRequest.pickUpLatLng ?: LatLng(0.0, 0.0)
        val dropOffLatLng = bookingRequest.dropOffLatLng ?: LatLng(0.0, 0.0)
        // Only the first stop point is reported.
        val stopLatLng = bookingRequest.stopPointLatLngs.getOrNull(0) ?: LatLng(0.0, 0.0)

        // Each field joins one value per region with ";" in region order, so vehicle types A and B
        // give "A;B".
        val vehicleData = result.regions.map { it.vehicleType }.joinToString(";")
        // The booking, original and promotion values all pass the negation of
        // isChangedStackCoupon, so the three fields stay consistent.
        val bookingPriceData = result.regions.map { it.getBookingFareString(!bookingRequest.isChangedStackCoupon()) }.joinToString(";")
        val originalPriceData = result.regions.map { it.getOriginalFareString(!bookingRequest.isChangedStackCoupon()) }.joinToString(";")
        val promotionAmountData = result.regions.map { it.getPromotionAmount(!bookingRequest.isChangedStackCoupon()) }.joinToString(";")
        val surgeIconData = result.regions.map { it.priceTrend.name }.joinToString(";")
        val paymentMethod = bookingRequest.selectedPaymentOrCash.run {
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
        val directions = fareViewModel.getLastVehicleDirections() ?: return
        val selectedRegion = bookingViewModel.getSelectedRegion() ?: return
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
                    dpToPx(ctx, 6f)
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
        fareViewModel.run {
            observeCalculateFareResult().observe(viewLifecycleOwner, ::onFareResultReceived)
            observeCalculateFareError().observe(viewLifecycleOwner, ::onCalculateFareError)
            observeCalculateFareLoading().observe(viewLifecycleOwner, ::onLoadingChanged)
            // The emitted value is ignored, because drawVehicleRoute reads the latest directions
            // from the view model itself.
            observeVehicleDirections().observe(viewLifecycleOwner) { drawVehicleRoute() }
            observeNearByDrivers().observe(viewLifecycleOwner) { addAllVehicleMarker() }
            observeConfigSaveInvoice().observe(viewLifecycleOwner, ::forwardNapasResult)

            observeMarkerBanners().observe(viewLifecycleOwner) { onMarkerBannersUpdated() }
            observeSpeedInfo().observe(viewLifecycleOwner) {
                handleSpeedInfo(it)
            }
            observeAcceptBeNowSuccess().observe(viewLifecycleOwner, ::handleAcceptBeNowResult)
            observeAcceptBeNowError().observe(viewLifecycleOwner, ::handleAcceptBeNowError)
            observeCancelBeNowSuccess().observe(viewLifecycleOwner, {
                refreshBookingStatus()
            })
            observeCancelBeNowError().observe(viewLifecycleOwner, ::onCancelBeNowError)
            observeUnpaidTrips().observe(viewLifecycleOwner, ::forwardCancelFeeDetail)
            observeLoading().observe(viewLifecycleOwner, ::setLoading)
        }
    }

    // Reveals the route progressively as the animation advances.
    private fun updateRoutePoints(animPoints: List<LatLng?>, animation: ValueAnimator) {
        // The fraction is scaled to a point count and truncated: with 101 points, 0.5 shows 50,
        // and at 1.0 subList(0, 101) shows the full route.
        val percent = (animPoints.size * (animation.animatedFraction)).toInt()
        routePolyline?.points = animPoints.subList(0, percent)
    }
}
