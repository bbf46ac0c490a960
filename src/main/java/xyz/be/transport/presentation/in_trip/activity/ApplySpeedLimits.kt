package xyz.be.transport.presentation.in_trip.activity

/**
 * Passes the start and end speed limit values unchanged to the activity's onValueChanged.
 */
internal fun applySpeedLimits(activity: InTripActivity, iValueStart: Int, iValueEnd: Int) {
    activity.onValueChanged(iValueStart, iValueEnd)
}
