/*
 * Zero-argument callback object that forwards a chat click to onChatClicked on the activity.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class ChatClickAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onChatClicked()
    }
}
