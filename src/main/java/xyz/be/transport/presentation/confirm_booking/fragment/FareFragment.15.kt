/*
 * Runs the fare step of ride booking inside a parent fragment. It hosts a Google map through
 * OnMapReadyCallback and reads the ride request and selected region from a ConfirmBookingViewModel
 * shared with the parent. It sends fare, vehicle, promotion and payment work to its own
 * FareViewModel. When a fare calculation fails, it shows a blocking dialog chosen by the error
 * flag, which either retries the whole fare pipeline or opens drop-off location editing.
 * View-bound references, markers and animators live only between onCreateView and onDestroyView,
 * which releases them.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import org.koin.android.ext.android.inject
import xyz.be.core.AppNavigator
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarPadding
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState
import xyz.be.common.tracking.BeAppTracking
import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareError
import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareResult
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker

class FareFragment : Fragment(), OnMapReadyCallback {

    /**
     * Set in onCreateView and set back to null only after super.onDestroyView, so it is non-null
     * for the whole view lifetime.
     */
    private var _binding: FragmentFareBinding? = null

    private var dialog: BeDialog? = null

    private var bottomSheet: BeBottomSheet? = null
    private var bottomSheet2: BeBottomSheet? = null
    private var animatorSet: AnimatorSet? = null

    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    private var pickupMarker: Marker? = null
    private var dropoffMarker: Marker? = null
    private var extraMarker: Marker? = null
    private var routePolyline: Polyline? = null
    private var routeAnimator: ValueAnimator? = null

    /**
     * Both lists are emptied in onDestroyView so no Marker from a destroyed map outlives its view.
     */
    private var markerList = mutableListOf<Marker>()
    private var driverMarkers = mutableListOf<Marker>()

    private val eWalletPaymentSuccessListener = object {}
    private val createBeOneOrderListener = object {}

    /**
     * Scoped to the parent fragment, so rideRequest and selectedRegion are the parent's live
     * values. Because of lazy, the first access must happen while this fragment has a parent
     * fragment, or requireParentFragment throws IllegalStateException.
     */
    private val confirmBookingViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(ConfirmBookingViewModel::class.java)
    }

    /**
     * Scoped to this fragment, so fare state is kept across configuration changes but not shared
     * with the parent.
     */
    private val fareViewModel by lazy {
        ViewModelProvider(this).get(FareViewModel::class.java)
    }

    private val appNavigator: AppNavigator by inject()

    /**
     * Chooses one of four non-closable dialogs from error.flag. When the fragment has no context,
     * it returns without showing anything.
     */
    private fun showCalculateFareError(error: CalculateFareError) {
        val context = context ?: return
        when (error.flag) {
            ApiResponseFlags.INVALID_LOCAL.flag -> {
                BeDialog.newInstance().setUiState(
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
                    val request = confirmBookingViewModel.rideRequest
                    val model = fareViewModel
                    model.setRideRequest(request)
                    model.calculateFare(request)
                    model.refreshPromotion()
                    model.refreshPayment()
                    model.refreshVehicles(request)
                }.also(::showDialog)
            }

            // The message comes from the server. The button leads to editing the drop-off point
            // with the current request, and this handler leaves the dialog open.
            ApiResponseFlags.OUT_OFF_SERVICE.flag -> {
                BeDialog.newInstance().setUiState(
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
                    appNavigator.openChangeLocation(
                        activity = activity,
                        requestCode = 9001,
                        requestData = confirmBookingViewModel.rideRequest,
                        locationType = "DROP_OFF"
                    )
                }.also(::showDialog)
            }

            // Long multi-destination trips take the same path to drop-off editing, with an OK
            // label instead of a change-locality label.
            ApiResponseFlags.BLOCK_MULTI_DES_LONG_TRIP.flag -> {
                BeDialog.newInstance().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = error.message,
                        primaryButtonLabel = context.getString(R.string.ok_string),
                        enableClose = false
                    )
                ).setOnPrimaryButtonClick {
                    val activity = activity ?: return@setOnPrimaryButtonClick
                    TransJourneyTracker.remember("ride_confirm_booking", TransEntryPoint.EDIT_LOCATION)
                    appNavigator.openChangeLocation(
                        activity = activity,
                        requestCode = 9001,
                        requestData = confirmBookingViewModel.rideRequest,
                        locationType = "DROP_OFF"
                    )
                }.also(::showDialog)
            }

            else -> {
                // Any other flag uses the server message, or the generic error text when that
                // message is empty. For example, a message of "" shows common_error_message. Retry
                // behaves as in the INVALID_LOCAL case.
                BeDialog.newInstance().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = error.message.ifEmpty { context.getString(R.string.common_error_message) },
                        primaryButtonLabel = context.getString(R.string.retry),
                        enableClose = false
                    )
                ).setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    onSubscriptionRefreshed()
                    val request = confirmBookingViewModel.rideRequest
                    val model = fareViewModel
                    model.setRideRequest(request)
                    model.calculateFare(request)
                    model.refreshPromotion()
                    model.refreshPayment()
                    model.refreshVehicles(request)
                }.also(::showDialog)
            }
        }
    }

    /**
     * Shows nothing unless the rider has a name. The snackbar stays for 10_000 ms, which is 10
     * seconds, with 80 of top padding.
     */
    private fun showBookForOtherSuccess() {
        val rider = confirmBookingViewModel.rideRequest.rider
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
                requestRide = confirmBookingViewModel.rideRequest,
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
        bottomSheet2 = null
        mapFragment = null
        googleMap = null
        pickupMarker = null
        dropoffMarker = null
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

    companion object
}
