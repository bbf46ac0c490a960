/*
 * Wraps the fragment's intro screen request as a callback, always passing true.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareOnIntroScreenRequestedAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onIntroScreenRequested(true)
    }
}
