/*
 * Immutable driver position, as latitude and longitude, plus an integer ETA.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

data class TripDriverLocationResult(val eta: Int, val latitude: Double, val longitude: Double)
