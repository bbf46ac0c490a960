/*
 * A no-argument callback that runs resetRedispatch on the activity each time it fires.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class RedispatchResetAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.resetRedispatch(activity)
    }

}
