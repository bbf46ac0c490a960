/*
 * Holds the fragment and forwards every no-argument invoke to its static trackCancelButtonViewOf
 * helper, adding no logic.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

// Compose view callback: track cancel button view.
internal class ComposeTrackCancelButtonAction(private val fragment: FindingDriverFragment): Function0<Unit> {
    override fun invoke() = FindingDriverFragment.trackCancelButtonViewOf(fragment)
}
