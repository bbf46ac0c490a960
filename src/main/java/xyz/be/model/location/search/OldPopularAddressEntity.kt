/*
 * Value record of a popular address with coordinates, place id, source and provider, but no
 * contact fields.
 */
package xyz.be.model.location.search

data class OldPopularAddressEntity(
    val id: Int,
    val address: String,
    val addressName: String,
    val addressLabel: String,
    val lat: Double,
    val lng: Double,
    val placeId: String,
    val source: String,
    val provider: String
)
