/*
 * Two-int callback that passes the target and expanded sheet heights, in that order, to
 * onSheetHeightChanged on the activity.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal class SheetHeightChangedAction(
    private val activity: DynamicBookingInTripActivity
) : Function2<Int, Int, Unit> {
    override fun invoke(targetHeight: Int, expandedHeight: Int) {
        activity.onSheetHeightChanged(targetHeight, expandedHeight)
    }
}
