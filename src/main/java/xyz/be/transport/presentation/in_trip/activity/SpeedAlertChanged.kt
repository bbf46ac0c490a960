package xyz.be.transport.presentation.in_trip.activity

/**
 * Forwards a speed alert toggle to the speed view model and uses empty strings for missing session
 * or engagement ids.
 */
internal fun speedAlertChanged(activity: InTripActivity, boolean: Boolean) {
    val rideData = activity.inTripViewModel.getRideDataCopy()
    activity.speedViewModel.editConfigSpeed(
        rideData.sessionId ?: "",
        rideData.engagementId ?: "",
        boolean
    )
}
