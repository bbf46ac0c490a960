/*
 * Wraps the activity's finish-request handler as a no-argument function value.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class FinishRequestAction(
    private val activity: DynamicBookingFareActivity
) : () -> Unit {
    override fun invoke(): Unit = activity.finishFlow()
}
