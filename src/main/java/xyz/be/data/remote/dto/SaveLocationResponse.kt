/*
 * Wraps a nullable list of addresses in which every field is nullable.
 */
package xyz.be.data.remote.dto

data class SaveLocationResponse(
    val addresses: List<Address>?
) {
    /**
     * Latitude and longitude are held as strings here, not numbers.
     */
    data class Address(
        val lat: String?,
        val lng: String?,
        val type: String?,
        val id: Long?,
        val googlePlaceId: String?
    )
}
