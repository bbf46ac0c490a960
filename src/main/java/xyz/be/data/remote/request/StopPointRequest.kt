/*
 * Holds a stop's coordinates, whose address, name and label may each be null.
 */
package xyz.be.data.remote.request

data class StopPointRequest(
    val latitude: Double,
    val longitude: Double,
    val address: String?,
    val addressName: String?,
    val addressLabel: String?
)
