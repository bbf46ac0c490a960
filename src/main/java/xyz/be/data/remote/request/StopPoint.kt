/*
 * A stop on a ride between pick-up and drop-off, as sent with a fare calculation: its place name,
 * address name, point-of-interest id and coordinates.
 */
package xyz.be.data.remote.request

data class StopPoint(
    val locationName: String?,
    val locationAddressName: String?,
    val locationOfInterestId: String?,
    val latitude: Double,
    val longitude: Double
)
