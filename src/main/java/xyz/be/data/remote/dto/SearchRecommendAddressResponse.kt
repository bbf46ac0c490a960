/*
 * Holds two separate nullable address lists and a nullable popularity flag, both lists sharing one
 * address shape.
 */
package xyz.be.data.remote.dto

data class SearchRecommendAddressResponse(
    val recommendAddresses: List<AddressResponse>?,
    val addresses: List<AddressResponse>?,
    val isPopularAddress: Boolean?
) {
    /**
     * Unlike SaveLocationResponse.Address, lat and lng are Double here, and distance is an Int.
     */
    data class AddressResponse(
        val address: String?,
        val type: String?,
        val lat: Double?,
        val lng: Double?,
        val placeId: String?,
        val iconUrl: String?,
        val distance: Int?
    )
}
