/*
 * Immutable value pairing an engagement id with a latitude and longitude.
 */
package xyz.be.core

data class TripDriverLocation(val engagementId: String, val latitude: Double, val longitude: Double)
