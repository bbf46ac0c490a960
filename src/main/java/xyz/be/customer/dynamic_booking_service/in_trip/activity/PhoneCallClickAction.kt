/*
 * Zero-argument callback object that forwards a phone call click to onPhoneCallClicked on the
 * activity.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class PhoneCallClickAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onPhoneCallClicked()
    }
}
