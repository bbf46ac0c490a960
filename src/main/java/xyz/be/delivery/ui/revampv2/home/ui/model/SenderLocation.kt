/*
 * Holds SenderInfo's location fields without the user name and phone.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class SenderLocation(
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val addressName: String?,
    val addressLabel: String?,
    val source: String?
)
