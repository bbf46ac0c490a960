/*
 * Wraps the fragment's intro-dismissed handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareIntroDismissedAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onIntroDismissed()
    }
}
