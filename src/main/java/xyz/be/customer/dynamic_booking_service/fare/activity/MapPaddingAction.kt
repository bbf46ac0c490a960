/*
 * Hands a height value unchanged to the activity's updateMapPaddingFor.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class MapPaddingAction(
    private val activity: DynamicBookingFareActivity
) : (Int) -> Unit {
    override fun invoke(height: Int): Unit = activity.updateMapPadding(height)
}
