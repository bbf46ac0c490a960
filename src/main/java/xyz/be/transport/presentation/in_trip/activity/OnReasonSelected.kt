package xyz.be.transport.presentation.in_trip.activity

import xyz.be.transport.presentation.cancel_ride.tracking.CancelRideTracker

/**
 * Handles a chosen find-new-driver reason: it closes the sheet, cancels the ride with the reason
 * text and tracks the reason id.
 */
internal fun onReasonSelected(activity: InTripActivity, reasonText: String, id: Int) {
    activity.bottomSheetDslFindNewDriver?.dismissAllowingStateLoss()
    // Clearing the field drops the activity's reference to the sheet once it has been dismissed.
    activity.bottomSheetDslFindNewDriver = null

    val rideData = activity.inTripViewModel.getRideDataCopy()
    val viewModel = activity.findNewDriverViewModel
    viewModel.cancelNormalRide(rideData.engagementId.orEmpty(), reasonText)

    CancelRideTracker.trackSubmitReasonFindNewDriverSelect(rideData.engagementId.orEmpty(), id)
}
