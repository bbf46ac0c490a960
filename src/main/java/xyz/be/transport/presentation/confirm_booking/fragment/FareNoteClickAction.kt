/*
 * Wraps the fragment's note click handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareNoteClickAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onNoteClick()
    }
}
