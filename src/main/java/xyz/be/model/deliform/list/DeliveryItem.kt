/*
 * Holds one delivery stop: address text, double coordinates, contact name, phone and note.
 */
package xyz.be.model.deliform.list

data class DeliveryItem(
    val address: String,
    val addressInfo: String,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val note: String,
    val phoneNo: String
)
