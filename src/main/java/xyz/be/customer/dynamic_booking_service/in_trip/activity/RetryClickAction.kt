/*
 * Zero-argument callback object that forwards a retry click to onRetryClicked on the activity.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class RetryClickAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onRetryClicked()
    }
}
