/*
 * Passes each received index unchanged to the fragment's onAutoTabSelected method.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class AutoTabSelectedCallback(private val fragment: FareFragment) : (Int) -> Unit {
    override fun invoke(index: Int) { fragment.onAutoTabSelected(index) }
}
