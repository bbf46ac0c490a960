/*
 * Bridges a suspend call site to the activity's cancel-after-dispatch click handler.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal suspend fun runCancelAfterDispatch(activity: DynamicBookingInTripActivity) {
    DynamicBookingInTripActivity.onCancelAfterDispatchClicked(activity)
}
