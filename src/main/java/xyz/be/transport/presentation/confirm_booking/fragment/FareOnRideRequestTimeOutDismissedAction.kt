/*
 * Wraps the fragment's handler for a dismissed ride request timeout as a callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareOnRideRequestTimeOutDismissedAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onRideRequestTimeOutDismissed()
    }
}
