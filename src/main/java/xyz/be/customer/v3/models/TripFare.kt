/*
 * Immutable fare entry made of a string key and value plus a Double fare factor.
 */
package xyz.be.customer.v3.models

data class TripFare(
    val key: String,
    val value: String,
    val fareFactor: Double
)
