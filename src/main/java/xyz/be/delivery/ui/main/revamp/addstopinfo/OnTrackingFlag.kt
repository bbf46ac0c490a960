/*
 * Resets the fragment's add-stop tracking state on every call.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal suspend fun onTrackingFlag(fragment: AddStopInfoFragment, isTracking: Boolean) {
    fragment.addStopTracking.resetTracking()
}
