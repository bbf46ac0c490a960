/*
 * Holds one delivery's address, contact and note fields, with latitude and longitude as nullable
 * Doubles.
 */
package xyz.be.data.remote.dto

data class DeliDelivery(
    val address: String?,
    val addressInfo: String?,
    val latitude: Double?,
    val longitude: Double?,
    val name: String?,
    val note: String?,
    val phoneNo: String?
)
