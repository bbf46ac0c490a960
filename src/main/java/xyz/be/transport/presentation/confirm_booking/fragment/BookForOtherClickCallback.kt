/*
 * Adapts the fragment's onBookForOtherClick call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class BookForOtherClickCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onBookForOtherClick() }
}
