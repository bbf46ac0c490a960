/*
 * Bridges a suspend call site to the activity's camera-fit request handler.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

internal suspend fun runFitCamera(activity: DynamicBookingInTripActivity) {
    DynamicBookingInTripActivity.onFitCameraRequested(activity)
}
