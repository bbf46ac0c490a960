/*
 * Adapts the fragment's refreshFareDetails call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class RefreshFareDetailsCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.refreshFareDetails() }
}
