/*
 * A no-argument callback that passes each invocation on to forwardMapUpdate.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class MapUpdateAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.forwardMapUpdate(activity)
    }

}
