/*
 * Zero-argument callback object that forwards a driver avatar request to the activity's
 * onDriverAvatarRequested.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class DriverAvatarRequestAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onDriverAvatarRequested()
    }
}
