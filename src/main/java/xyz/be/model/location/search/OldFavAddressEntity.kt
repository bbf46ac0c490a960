/*
 * Value record of a saved favourite address with coordinates, place id, source, provider and
 * contact name, phone and floor.
 */
package xyz.be.model.location.search

data class OldFavAddressEntity(
    val id: Int,
    val address: String,
    val addressName: String,
    val addressLabel: String,
    val lat: Double,
    val lng: Double,
    val placeId: String,
    val source: String,
    val provider: String,
    val phoneNo: String,
    val name: String,
    val floor: String,
)
