/*
 * Zero-argument callback object that forwards an expand click to onExpandClicked on the activity.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class ExpandClickAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onExpandClicked()
    }
}
