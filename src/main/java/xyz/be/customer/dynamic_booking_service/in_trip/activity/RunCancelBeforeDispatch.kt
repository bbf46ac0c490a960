/*
 * Bridges a suspend call site to the activity's cancel-before-dispatch click handler.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal suspend fun runCancelBeforeDispatch(activity: DynamicBookingInTripActivity) {
    DynamicBookingInTripActivity.onCancelBeforeDispatchClicked(activity)
}
