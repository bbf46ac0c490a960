package xyz.be.data.remote.dto

/**
 * Represents the response for ongoing ride path information.
 */
data class OnGoingRidePathResponse(
    val ridePaths: List<RidePath>?
) {
    /**
     * Represents a ride path with its properties.
     */
    data class RidePath(
        val id: Long?,
        val destinationLatitude: Double?,
        val destinationLongitude: Double?,
        val sourceLatitude: Double?,
        val sourceLongitude: Double?
    )
}
