/*
 * Wraps the fragment's payment-method-changed handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareOnPaymentMethodChangedAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onPaymentMethodChanged()
    }
}
