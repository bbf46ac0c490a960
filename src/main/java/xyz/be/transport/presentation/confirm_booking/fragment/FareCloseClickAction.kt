/*
 * Wraps the fragment's close handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareCloseClickAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onCloseClick()
    }
}
