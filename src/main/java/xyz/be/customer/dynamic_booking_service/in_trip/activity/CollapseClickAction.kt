/*
 * Zero-argument callback object that forwards a collapse click to onCollapseClicked on the
 * activity.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class CollapseClickAction(
    private val activity: DynamicBookingInTripActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onCollapseClicked()
    }
}
