/*
 * Wraps the fragment's retry click handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareRetryClickAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onRetryClick()
    }
}
