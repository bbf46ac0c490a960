/*
 * Holds one saved favourite place for the list: its address, contact details, coordinates,
 * distance, position and origin.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.list

data class FavItem(
    val address: String,
    val addressName: String,
    val floor: String,
    val contactId: Int,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val phoneNo: String,
    val distance: Double,
    val index: Int,
    val placeId: String,
    val source: String,
)
