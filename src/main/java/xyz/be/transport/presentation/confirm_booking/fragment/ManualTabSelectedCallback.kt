/*
 * Passes each received index unchanged to the fragment's onManualTabSelected method.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class ManualTabSelectedCallback(private val fragment: FareFragment) : (Int) -> Unit {
    override fun invoke(index: Int) { fragment.onManualTabSelected(index) }
}
