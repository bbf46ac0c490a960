/*
 * Passes a min and max pair unchanged to the activity's onVehicleSelectedFor.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class PriceRangeAction(
    private val activity: DynamicBookingFareActivity
) : (Int, Int) -> Unit {
    override fun invoke(min: Int, max: Int): Unit = activity.onVehicleSelected(min, max)
}
