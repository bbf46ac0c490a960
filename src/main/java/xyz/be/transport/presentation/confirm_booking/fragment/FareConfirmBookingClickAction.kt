/*
 * Wraps the fragment's confirm booking click handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareConfirmBookingClickAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onConfirmBookingClick()
    }
}
