/*
 * An immutable snapshot of a position with an integer ETA and bearing.
 */
package xyz.be.transport.domain.entity

data class InTripDriverLocationEntity(
    val latitude: Double,
    val longitude: Double,
    val eta: Int,
    val bearing: Int
)
