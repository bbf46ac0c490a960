/*
 * Holds one place as coordinates plus an address, name and label, none of which may be null.
 */
package xyz.be.data.remote.request

data class DynamicBookingLocation(
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val addressName: String,
    val addressLabel: String,
)
