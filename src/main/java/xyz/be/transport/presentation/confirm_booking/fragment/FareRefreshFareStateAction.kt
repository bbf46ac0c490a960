/*
 * Wraps the fragment's fare state refresh as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareRefreshFareStateAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.refreshFareState()
    }
}
