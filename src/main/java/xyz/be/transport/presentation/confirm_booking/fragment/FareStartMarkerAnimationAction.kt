/*
 * Wraps the fragment's marker animation start as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareStartMarkerAnimationAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.startMarkerAnimation()
    }
}
