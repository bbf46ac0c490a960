package xyz.be.transport.presentation.in_trip.activity

import xyz.be.transport.presentation.cancel_ride.tracking.CancelRideTracker

/**
 * Sends a tracking event for a find-new-driver reason, tagged with the view model's current
 * engagement id and the reason name.
 */
internal fun trackFindNewDriverReason(activity: InTripActivity, name: String) {
    CancelRideTracker.trackReasonFindNewDriverSelect(
        activity.inTripViewModel.getEngagementIdOrEmpty(),
        name
    )
}
