/*
 * No-argument callback that triggers the activity's reloadFareFor.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class ReloadFareAction(
    private val activity: DynamicBookingFareActivity
) : () -> Unit {
    override fun invoke(): Unit = activity.reloadFare()
}
