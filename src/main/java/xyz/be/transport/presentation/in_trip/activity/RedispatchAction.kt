/*
 * A no-argument callback that passes each invocation on to forwardRedispatch.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class RedispatchAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.forwardRedispatch(activity)
    }

}
