/*
 * Main pick-up and drop-off search screen. When the factory produces a ride request, the screen
 * checks the trip against the region's minimum distance and shows a blocking dialog if the trip is
 * too short. Otherwise it routes to booking confirmation or pick-up confirmation. The pick-up
 * position captured at factory attach is the baseline that decides the route. On close, the
 * fragment hands control to PickUpDropOffActivity.
 */
package xyz.be.customer.new_search.search_pickup_dropoff

import com.google.android.gms.maps.model.LatLng
import org.koin.android.ext.android.inject
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.Data
import xyz.be.customer.PickUpDropOffActivity
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.extension.getLatestVehicleTypeWhiteList
import xyz.be.customer.newHome.utils.SourceTracking
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.map_utils.SphericalUtil

class PickUpDropOffFragment : SearchV2Fragment() {

    /**
     * Pick-up position at factory attach time, compared against the current pick-up when a request
     * is selected.
     */
    private var lastPickUpLatLng: LatLng? = null
    private val navigator: AppNavigator by inject()

    /**
     * Silently skips showing the dialog when the activity is gone or finishing, or when the
     * fragment manager has saved state or is destroyed.
     */
    private fun showDialogSafely(dialog: BeDialog) {
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        if (parentFragmentManager.isStateSaved || parentFragmentManager.isDestroyed) return
        dialog.show(parentFragmentManager, "BeDialog")
    }

    /**
     * Returns true when no region matches the whitelisted vehicle type. Otherwise it orders the
     * points as pick-up, then stops, then drop-off, and compares the smallest value from
     * consecutive pairs against minTripDistance. For example, pair values of 800 and 300 with a
     * minimum of 500 give 300, so the result is false. With fewer than two points the fold stays
     * at Double.MAX_VALUE, so the result is true.
     */
    private fun isTripLongEnough(): Boolean {
        val vehicleType = getLatestVehicleTypeWhiteList()
        val minTripDistance = Data.getRegions().find { region ->
            region.vehicleType == vehicleType
        }?.minTripDistance ?: return true
        val rideRequest = (factory as SearchV2Factory).rideRequest
        val points = arrayListOf<LatLng>().also { latLngs ->
            rideRequest.getPickUpLatLng()?.let { latLngs.add(it) }
            latLngs.addAll(rideRequest.getStopPointLatLngs())
            rideRequest.getDropOffLatLng()?.let { latLngs.add(it) }
        }
        // shortest distance between two consecutive points of the trip
        return points.withIndex().fold(Double.MAX_VALUE) { acc, (index, latLng) ->
            if (index >= points.size - 1) acc
            else {
                // The last index has no successor and is skipped by the branch above.
                val distance = SphericalUtil.computeDistanceBetween(latLng, points[index + 1])
                if (distance < acc) distance else acc
            }
        } >= minTripDistance
    }

    /**
     * The pick-up keyword is applied before the drop-off keyword. If both are non-empty, DROP_OFF
     * is the focus mode that remains. Each keyword triggers an unfocused search.
     */
    override fun focusInitialField() {
        super.focusInitialField()
        val factory = factory as SearchV2Factory
        factory.pickUpKeyword?.takeIf { it.isNotEmpty() }?.also {
            factory.focusMode = FocusMode.PICK_UP
            inputLocationView().setAddress(it, factory.focusMode)
            inputLocationView().clearFocusFor(factory.focusMode)
            factory.search(isFocused = false, keyword = it)
        }
        factory.dropOffKeyword?.takeIf { it.isNotEmpty() }?.also {
            factory.focusMode = FocusMode.DROP_OFF
            inputLocationView().setAddress(it, factory.focusMode)
            inputLocationView().clearFocusFor(factory.focusMode)
            factory.search(isFocused = false, keyword = it)
        }
    }

    /**
     * Copies the current pick-up coordinates, if any, so that later moves can be detected.
     */
    override fun onFactoryAttached() {
        super.onFactoryAttached()
        (factory as SearchV2Factory).currentPickUpLatLng?.also {
            lastPickUpLatLng = LatLng(it.latitude, it.longitude)
        }
    }

    /**
     * A trip that is too short shows a dialog and returns without navigating. Its button dismisses
     * the dialog and closes the screen.
     */
    override fun onRideRequestSelected(rideRequest: RideRequest) {
        if (!isTripLongEnough()) {
            context?.let { context ->
                val dialog = BeDialog.create().setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = context.getString(R.string.trip_too_short),
                        primaryButtonLabel = context.getString(R.string.cancel_dialog_btn_accept)
                    )
                ).setOnPrimaryButtonClick {
                    it.dismissAllowingStateLoss()
                    closeScreen()
                }
                showDialogSafely(dialog)
            }
            return
        }

        val factory = (factory as SearchV2Factory)
        // If both the saved and the current pick-up are null, the positions count as unchanged.
        // Missing arguments make the "key_ignore_pick_up" check false.
        when {
            // pick-up moved, search still enabled, pick-up from deeplink or pick-up confirmation skipped
            lastPickUpLatLng?.latitude != factory.currentPickUpLatLng?.latitude ||
                    lastPickUpLatLng?.longitude != factory.currentPickUpLatLng?.longitude ||
                    factory.isSearchEnabled ||
                    factory.rideRequest.fromDeeplinkPickUp ||
                    true == arguments?.getBoolean("key_ignore_pick_up") -> {

                activity?.also {
                    navigator.toConfirmBooking(it, rideRequest)
                    it.finish()
                }
            }
            else -> activity?.also {
                // The source name is passed on only when "source_tracking" holds a SourceTracking;
                // otherwise it is null.
                val sourceTracking =
                    arguments?.getSerializable("source_tracking") as? SourceTracking
                val source = sourceTracking?.name
                navigator.toConfirmPickUp(it, rideRequest, source.orEmpty())
                it.finish()
            }
        }
    }

    /**
     * Does not call super. Finishing happens only through PickUpDropOffActivity.completeSearch, so
     * another host activity is left open.
     */
    override fun closeScreen() {
        TransJourneyTracker.sendScreenView("location_search")
        (activity as? PickUpDropOffActivity)?.completeSearch()
    }
}
