/*
 * Adapts the fragment's onDriverRefresh call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class DriverRefreshCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onDriverRefresh() }
}
