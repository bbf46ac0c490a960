/*
 * Adapts a callback that takes a SpeedConfigAction into a call to forwardConfirmSpeedConfig on the
 * activity.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.transport.presentation.in_trip.uistate.TripDetailDriverInfo

internal class SpeedConfigDispatchAction(private val activity: InTripActivity) : (TripDetailDriverInfo.SpeedConfigAction) -> Unit {

    override fun invoke(action: TripDetailDriverInfo.SpeedConfigAction) {
        // The action is passed through unchanged, and no other work happens here.
        InTripActivity.forwardConfirmSpeedConfig(activity, action)
    }

}
