/*
 * Wraps the fragment's round-trip toggle handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareOnRoundTripToggledAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onRoundTripToggled()
    }
}
