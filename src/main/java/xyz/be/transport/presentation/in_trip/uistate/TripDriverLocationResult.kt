/*
 * Pairs an integer eta with a latitude and longitude in one immutable value.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDriverLocationResult(
    val eta: Int,
    val latitude: Double,
    val longitude: Double,
)
