/*
 * Adapts the fragment's onPaymentClick call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class PaymentClickCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onPaymentClick() }
}
