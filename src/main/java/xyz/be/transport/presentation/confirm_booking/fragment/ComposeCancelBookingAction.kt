/*
 * Wraps the fragment's static cancel-and-track call as a no-argument Compose callback that
 * forwards each invoke unchanged.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

// Compose view callback: cancel booking.
internal class ComposeCancelBookingAction(private val fragment: FindingDriverFragment): Function0<Unit> {
    override fun invoke() = FindingDriverFragment.cancelBookingAndTrackOf(fragment)
}
