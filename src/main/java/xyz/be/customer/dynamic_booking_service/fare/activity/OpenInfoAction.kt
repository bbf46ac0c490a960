/*
 * Callback that calls the activity's openInfoFor with no arguments.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class OpenInfoAction(
    private val activity: DynamicBookingFareActivity
) : () -> Unit {
    override fun invoke(): Unit = activity.openInfoMarkdown()
}
