/*
 * Wraps the fragment's booking refresh handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareOnBookingRefreshAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onBookingRefresh()
    }
}
