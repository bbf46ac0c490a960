/*
 * Zero-argument callback object that forwards a cancel-or-help click to the activity's
 * onCancelOrHelpClicked.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class CancelOrHelpClickAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onCancelOrHelpClicked()
    }
}
