/*
 * Holds the fragment and forwards every no-argument invoke to its static refreshSheetLayoutOf
 * helper, returning Unit.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

// Compose view callback: refresh sheet layout.
internal class ComposeRefreshSheetLayoutAction(private val fragment: FindingDriverFragment): Function0<Unit> {
    override fun invoke() = FindingDriverFragment.refreshSheetLayoutOf(fragment)
}
