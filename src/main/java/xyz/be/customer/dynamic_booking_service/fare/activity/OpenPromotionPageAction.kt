/*
 * Callback that runs the activity's openPromotionPageFor when invoked without arguments.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class OpenPromotionPageAction(
    private val activity: DynamicBookingFareActivity
) : () -> Unit {
    override fun invoke(): Unit = activity.openPromotionPage()
}
