/*
 * Adapts the fragment's onDriverInfoClick call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class DriverInfoClickCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onDriverInfoClick() }
}
