/*
 * Immutable error value carrying only an integer flag; equal flags compare equal.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

data class TripInfoError(val flag: Int) {
}
