/*
 * Reports a new bottom sheet height to the activity's onBottomSheetHeightChanged as a callback.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class BottomSheetHeightAction(
    private val activity: DynamicBookingFareActivity
) : (Int) -> Unit {
    override fun invoke(height: Int): Unit = activity.updateBottomPadding(height)
}
