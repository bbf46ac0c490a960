/*
 * Adapts the fragment's onNoteClick call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class NoteClickCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onNoteClick() }
}
