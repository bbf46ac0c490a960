/*
 * Zero-argument callback object that forwards a call-driver click to the activity's
 * onCallDriverClicked.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class CallDriverClickAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onCallDriverClicked()
    }
}
