/*
 * Immutable result of a cancel request, with title and message text.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

data class CancelRequestSuccess(val isTimeout: Boolean, val title: String, val message: String) {
}
