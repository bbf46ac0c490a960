/*
 * Lists ride path segments, each with a Long id and source and destination latitude/longitude
 * pairs.
 */
package xyz.be.transport.domain.entity

data class InTripRidePathEntity(val ridePaths: List<RidePathEntity>) {
    data class RidePathEntity(
        val id: Long,
        val sourceLatitude: Double,
        val sourceLongitude: Double,
        val desLatitude: Double,
        val desLongitude: Double
    )
}
