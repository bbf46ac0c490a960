/*
 * Adapts InTripActivity.hideCrosshair into a no-argument callback bound to one activity.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class HideCrosshairAction(private val activity: InTripActivity) : Function0<Unit> {
    override fun invoke() {
        InTripActivity.hideCrosshair(activity)
    }
}
