/*
 * Adapts InTripActivity.updateCameraPosition into a no-argument callback bound to one activity
 * instance.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class UpdateCameraPositionAction(private val activity: InTripActivity) : Function0<Unit> {
    override fun invoke() {
        InTripActivity.updateCameraPosition(activity)
    }
}
