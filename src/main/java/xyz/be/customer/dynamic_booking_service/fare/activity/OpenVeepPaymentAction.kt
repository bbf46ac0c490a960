/*
 * No-argument callback that calls openVeepPaymentFor on the held activity.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class OpenVeepPaymentAction(
    private val activity: DynamicBookingFareActivity
) : () -> Unit {
    override fun invoke(): Unit = activity.openVeepPayment()
}
