/*
 * Zero-argument callback object that forwards a copy-trip-code click to the activity's
 * onCopyTripCodeClicked.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class CopyTripCodeClickAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onCopyTripCodeClicked()
    }
}
