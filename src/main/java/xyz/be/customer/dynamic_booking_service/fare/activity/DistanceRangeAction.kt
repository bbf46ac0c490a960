/*
 * Forwards a min and max pair to updateBottomSheetPeekFor on the held activity, as a two-Int
 * callback.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class DistanceRangeAction(
    private val activity: DynamicBookingFareActivity
) : (Int, Int) -> Unit {
    override fun invoke(min: Int, max: Int) {
        activity.updateBottomSheetPeek(min, max)
    }
}
