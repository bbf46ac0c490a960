/*
 * The finding-driver step of confirm booking: sends the ride request, then counts down the
 * request's time-out while it polls the request status, shows the progress, the route, the payment
 * and, when no driver takes the ride in time, the other vehicle types it can bounce to. A driver's
 * acceptance opens the trip screen; a cancel or a time-out goes back to the fare step.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.transport.presentation.confirm_booking.ui.finding_driver.FindingDriverSubmitBounceDispatch
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.TransportTripChangeStatusListener
import xyz.be.core.location.AppLocationProvider
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.presentation.confirm_booking.ui.finding_driver.findingDriverScreen
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel
import xyz.be.transport.presentation.in_trip.activity.InTripActivity
import xyz.be.utils.Once
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.utils.extype.BeLocation

class FindingDriverFragment : Fragment() {

    /** The booking shared by the confirm booking steps. */
    val confirmBookingViewModel: ConfirmBookingViewModel by activityViewModel()

    /** The request, its status, its bounce offer and its cancel. */
    val findingDriverViewModel: FindingDriverViewModel by viewModel()

    /** The customer's location, sent with the request. */
    private val appLocationProvider: AppLocationProvider by inject()

    /** The count-down of the request; null while no request is pending. */
    var pollingJob: Job? = null

    /** The behaviour of the step's bottom sheet, while its view lives. */
    private var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    /** Whether the sheet may fit its content (false once the user drags it). */
    private var fitToContentsAllowed = true

    /** Runs the sheet's delayed collapse. */
    private val handler = Handler(Looper.getMainLooper())

    /** Folds the sheet down. */
    private val collapseTask = Runnable { sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED }

    /** A trip push (a driver took the ride): the request's status is read at once, not at the next poll. */
    private val tripChangeListener = object : TransportTripChangeStatusListener {
        override fun onEvent(data: Any?) {
            findingDriverViewModel.getRequestRideStatus(confirmBookingViewModel.sessionId.orEmpty())
        }
    }

    /** The step's sheet (the finding-driver screen and its bounce bar) in a coordinator. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sheet = FrameLayout(context)
        sheet.addView(ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                findingDriverScreen(
                    viewModel = findingDriverViewModel,
                    onCancelRideClick = ComposeCancelBookingAction(this@FindingDriverFragment),
                    onCancelRideView = ComposeTrackCancelButtonAction(this@FindingDriverFragment),
                    onAlertMessageHide = { findingDriverViewModel.setAlertMessageVisibility(false) },
                    onBounceVehiclesChange = { items ->
                        val ids = items.map { it.vehicleId.toString() }
                        updateVehicleIdsOf(this@FindingDriverFragment, ids)
                    },
                    onBounceAllCheck = ComposeSelectAllChangedAction(this@FindingDriverFragment),
                    onBounceVehicleCheck = ComposeSelectVehicleChangedAction(this@FindingDriverFragment),
                )
            }
        })
        val root = CoordinatorLayout(context)
        root.addView(sheet, CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { behavior = BottomSheetBehavior<FrameLayout>() })
        // The bar that sends the request to the bounce vehicles picked in the sheet, pinned at the bottom over it.
        root.addView(ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FindingDriverSubmitBounceDispatch(
                    findingDriverViewModel,
                    ComposeSubmitSuggestedVehiclesAction(this@FindingDriverFragment)
                )
            }
        }, CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.BOTTOM })
        sheetBehavior = BottomSheetBehavior.from(sheet).also { behavior ->
            behavior.isHideable = false
            // Folded down, the sheet keeps its header in sight: the list's top margin (a tenth of the screen), then the
            // alert (the bounce offer's), the handle, the title, the vehicle and the progress.
            val topMarginDp = (resources.configuration.screenHeightDp * 0.1).toInt()
            behavior.peekHeight = context.dpToPxRounded(topMarginDp + HEADER_DP)
            behavior.isFitToContents = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(FitToContentsBottomSheetCallback(behavior, context, this))
        }
        return root
    }

    /** Sends the ride request, or reads the status of one sent before. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rideRequest = confirmBookingViewModel.copyRideRequest()
        val region = confirmBookingViewModel.selectedRegion
        val isBuySubscription = confirmBookingViewModel.subscribedId != null
        val isBeOneApplied = confirmBookingViewModel.isBeOneApplied()
        findingDriverViewModel.initFindingDriverState(
            requireContext(),
            rideRequest,
            region,
            isBeOneApplied,
            isBuySubscription
        )
        observeViewModel()
        AppEventCenter.register(tripChangeListener)
        if (rideRequest.sessionId.isNullOrEmpty()) {
            val maxSpeed = confirmBookingViewModel.getFareForVehicle(rideRequest.vehicleType)
            findingDriverViewModel.requestRide(
                currentLocation(),
                rideRequest,
                region,
                maxSpeed,
                confirmBookingViewModel.isBeOneApplied(),
                confirmBookingViewModel.encodedPath
            )
        } else {
            // A ride requested before (the app was opened again) goes straight to its status.
            findingDriverViewModel.getRequestRideStatus(rideRequest.sessionId.orEmpty(), true)
        }
    }

    /** Stops the pushes, the collapse and the count-down with the view. */
    override fun onDestroyView() {
        AppEventCenter.unregister(tripChangeListener)
        handler.removeCallbacks(collapseTask)
        pollingJob?.cancel()
        pollingJob = null
        sheetBehavior = null
        super.onDestroyView()
    }

    /** Follows the request's answers: sent, status, accepted, bounce offer, cancel. */
    private fun observeViewModel() {
        findingDriverViewModel.getRequestRideResultData().observe(viewLifecycleOwner) { result ->
            confirmBookingViewModel.setSessionId(result.sessionId)
            confirmBookingViewModel.updateBookingId(result.bookingId)
            val rideRequest = confirmBookingViewModel.copyRideRequest()
            findingDriverViewModel.updateRideInfo(requireContext(), rideRequest, confirmBookingViewModel.selectedRegion)
            startPolling(result.requestTimeOutSecond, result.remainingTimeOutSecond)
        }
        findingDriverViewModel.getRequestRideErrorData().observe(viewLifecycleOwner) { error ->
            // Back first: the fare step's answer to the error may keep a session of its own (a payment to finish).
            backToFare(error.message)
            confirmBookingViewModel.requestRideError.value = error
        }
        findingDriverViewModel.getRideStatusResultData().observe(viewLifecycleOwner) { status ->
            val rideData = status.rideData
            if (rideData != null) {
                findingDriverViewModel.getCurrentUserStatus(currentLocation(), status.sessionId)
            } else {
                val rideRequest = confirmBookingViewModel.copyRideRequest()
                val region = confirmBookingViewModel.selectedRegion
                findingDriverViewModel.updateRideInfo(requireContext(), rideRequest, region)
                if (pollingJob == null) startPolling(status.requestTimeOutSecond, status.remainingTimeOutSecond)
            }
        }
        findingDriverViewModel.getDriverAcceptData().observe(viewLifecycleOwner) { accepted ->
            pollingJob?.cancel()
            pollingJob = null
            val activity = activity ?: return@observe
            InTripActivity.start(activity, accepted.rideData)
            (activity as? ConfirmBookingActivity)?.onBookingAccepted() ?: activity.finish()
        }
        findingDriverViewModel.getBounceDispatchLiveData().observe(viewLifecycleOwner) {
            findingDriverViewModel.updateBounceDispatchFare()
            findingDriverViewModel.updateBounceDispatchInfo(confirmBookingViewModel.copyRideRequest())
            refreshSheetLayoutOf(this)
        }
        findingDriverViewModel.getSubmitBounceDispatchData().observe(viewLifecycleOwner) { result ->
            if (!result.isSuccess && result.errorMessage.isNotEmpty()) {
                Toast.makeText(requireContext(), result.errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
        findingDriverViewModel.getCancelRideResultData().observe(viewLifecycleOwner) { result ->
            if (result.isFromTimeOut) {
                // No driver in time: the fare step shows the server's popup instead of a toast.
                noDriverBackToFare(result.title, result.message)
            } else {
                backToFare(result.message)
            }
        }
        // The request's status says no driver took it: the fare step shows the server's popup.
        findingDriverViewModel.getRideStatusErrorData().observe(viewLifecycleOwner) { error ->
            if (error.title.isEmpty() && error.message.isEmpty()) return@observe
            noDriverBackToFare(error.title, error.message)
        }
        findingDriverViewModel.getCancelRideErrorData().observe(viewLifecycleOwner) { error ->
            if (error.message.isNotEmpty()) {
                Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Counts down the request's time-out: the status is polled every few seconds and the bounce
     * offer is fetched once, part way through.
     */
    private fun startPolling(duration: Int, remainingSeconds: Int) {
        pollingJob?.cancel()
        val total = duration.coerceAtLeast(1)
        val remaining = Ref.IntRef().apply { element = remainingSeconds.coerceIn(0, total) }
        val elapsed = Ref.IntRef()
        val lastTick = Ref.IntRef().apply { element = (System.currentTimeMillis() / 1000L).toInt() }
        // A BeNow request waits for the one chosen driver, so it is not offered other vehicles.
        val isBounceEnabled = !confirmBookingViewModel.copyRideRequest().isBeNow
        pollingJob = viewLifecycleOwner.lifecycleScope.launch {
            startPollingJobBody(
                lastTick, remaining, elapsed, this@FindingDriverFragment,
                STATUS_INTERVAL_SECONDS, total, BOUNCE_OFFSET_SECONDS, Once(Unit), isBounceEnabled
            )
        }
    }

    /** The request timed out with no driver: the booking is cancelled and the fare step is back. */
    fun onTripNoDriver() {
        pollingJob?.cancel()
        pollingJob = null
        viewLifecycleOwner.lifecycleScope.launch { pollBookingRequest(this@FindingDriverFragment) }
    }

    /** The customer cancels: the count-down stops and the request is cancelled. */
    private fun cancelBooking() {
        pollingJob?.cancel()
        pollingJob = null
        val sessionId = confirmBookingViewModel.sessionId.orEmpty()
        findingDriverViewModel.cancelRequestRide(sessionId, "1")
        BeAppTracking.currentTracker?.track(
            "select",
            mapOf("screen_name" to "ride_finding_driver", "component_id" to "button_cancel")
        )
    }

    /** No driver took the ride: back to the fare step, which shows the server's popup. */
    private fun noDriverBackToFare(title: String, message: String) {
        val label = getString(R.string.got_it_action)
        confirmBookingViewModel.requestRideTimeOut.value = Once(
            ConfirmBookingViewModel.RequestRideTimeOut(title, message, label)
        )
        backToFare("")
    }

    /**
     * Back to the fare step, with the message in a toast if there is one. The ended request's session goes with it:
     * the next Book asks for a new ride.
     */
    private fun backToFare(message: String) {
        pollingJob?.cancel()
        pollingJob = null
        confirmBookingViewModel.setSessionId(null)
        if (message.isNotEmpty()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        parentFragmentManager.popBackStack()
    }

    /** The customer's last known location, else the ride's pick-up. */
    private fun currentLocation(): BeLocation =
        appLocationProvider.getLastLocation() ?: confirmBookingViewModel.copyRideRequest().let {
            BeLocation(it.getPickUpLatLng()?.latitude ?: 0.0, it.getPickUpLatLng()?.longitude ?: 0.0)
        }

    companion object {
        /** Seconds between two status polls. */
        private const val STATUS_INTERVAL_SECONDS = 5

        /** Seconds into the count-down at which the bounce offer is fetched. */
        private const val BOUNCE_OFFSET_SECONDS = 30

        /** The delay before the sheet folds down. */
        private const val COLLAPSE_DELAY_MS = 3_000L

        /** The height of the sheet's header (alert, handle, title, vehicle and progress), in dp. */
        private const val HEADER_DP = 168

        /** The fragment's finding-driver view model. */
        fun getFindingDriverViewModelOf(fragment: FindingDriverFragment): FindingDriverViewModel =
            fragment.findingDriverViewModel

        /** The fragment's confirm booking view model. */
        fun getConfirmBookingViewModelOf(fragment: FindingDriverFragment): ConfirmBookingViewModel =
            fragment.confirmBookingViewModel

        /** Cancels the request and tracks the cancel tap. */
        fun cancelBookingAndTrackOf(fragment: FindingDriverFragment) = fragment.cancelBooking()

        /** Drops the sheet's pending collapse. */
        fun cancelCollapseTaskFor(fragment: FindingDriverFragment) =
            fragment.handler.removeCallbacks(fragment.collapseTask)

        /** Sets whether the sheet may fit its content. */
        fun setFitToContentsAllowed(fragment: FindingDriverFragment, allowed: Boolean) {
            fragment.fitToContentsAllowed = allowed
        }

        /** Whether the sheet may fit its content. */
        fun isFitToContentsAllowedOf(fragment: FindingDriverFragment): Boolean = fragment.fitToContentsAllowed

        /** The sheet fits its content again and folds down after a moment unless the user drags it. */
        fun refreshSheetLayoutOf(fragment: FindingDriverFragment) {
            val behavior = fragment.sheetBehavior ?: return
            fragment.fitToContentsAllowed = true
            behavior.isFitToContents = true
            fragment.view?.requestLayout()
            fragment.handler.removeCallbacks(fragment.collapseTask)
            fragment.handler.postDelayed(fragment.collapseTask, COLLAPSE_DELAY_MS)
        }

        /** Ticks or unticks one bounce vehicle. */
        fun onSelectVehicleChangedOf(fragment: FindingDriverFragment, selected: Boolean, index: Int) {
            val viewModel = fragment.findingDriverViewModel
            val vehicle = viewModel.getBounceDispatchFareResult()?.bounceVehicles?.getOrNull(index) ?: return
            val id = vehicle.vehicleType.toString()
            val ids = viewModel.getBounceDispatchDriverList().filter { it != id }
            viewModel.updateBounceVehicles(if (selected) ids + id else ids)
        }

        /** Ticks or unticks every bounce vehicle. */
        fun onSelectAllVehicleChangedOf(fragment: FindingDriverFragment, selected: Boolean) {
            val viewModel = fragment.findingDriverViewModel
            val vehicles = viewModel.getBounceDispatchFareResult()?.bounceVehicles.orEmpty()
            val all = vehicles.map { it.vehicleType.toString() }
            viewModel.updateBounceVehicles(if (selected) all else emptyList())
        }

        /** Keeps the bounce vehicles picked. */
        fun updateVehicleIdsOf(fragment: FindingDriverFragment, vehicleIds: List<String>) =
            fragment.findingDriverViewModel.updateBounceVehicles(vehicleIds)

        /** Sends the request to the bounce vehicles picked. */
        fun submitSuggestedVehiclesOf(fragment: FindingDriverFragment) {
            val viewModel = fragment.findingDriverViewModel
            val sessionId = fragment.confirmBookingViewModel.sessionId.orEmpty()
            viewModel.submitBounceDispatch(sessionId, viewModel.getBounceDispatchDriverList())
        }

        /** Tracks the cancel button shown. */
        fun trackCancelButtonViewOf(fragment: FindingDriverFragment) {
            BeAppTracking.currentTracker?.track(
                "component_view",
                mapOf("screen_name" to "ride_finding_driver", "component_id" to "button_cancel")
            )
        }
    }
}
