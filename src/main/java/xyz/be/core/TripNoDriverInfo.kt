/*
 * Payload that TransportTripNoDriverListener receives: a flag plus title and message.
 */
package xyz.be.core

data class TripNoDriverInfo(
    val isBeNow: Boolean,
    val title: String,
    val message: String,
)
