/*
 * Exposes the activity's openPaymentSelectionFor as a no-argument callback.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class PaymentSelectionAction(
    private val activity: DynamicBookingFareActivity
) : () -> Unit {
    override fun invoke(): Unit = activity.openVeepPayment()
}
