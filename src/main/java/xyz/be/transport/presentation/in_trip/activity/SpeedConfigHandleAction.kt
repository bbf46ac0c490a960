/*
 * Adapts a callback that takes a SpeedConfigAction into a call to forwardApplySpeedConfig on the
 * activity.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.transport.presentation.in_trip.uistate.TripDetailDriverInfo

internal class SpeedConfigHandleAction(private val activity: InTripActivity) : (TripDetailDriverInfo.SpeedConfigAction) -> Unit {

    override fun invoke(action: TripDetailDriverInfo.SpeedConfigAction) {
        // The action is handed over exactly as it was received.
        InTripActivity.forwardApplySpeedConfig(activity, action)
    }

}
