/*
 * Wraps the fragment's forward edit-location call as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareForwardEditLocationAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.forwardEditLocation()
    }
}
