/*
 * Holds an origin address with its note and coordinates, sender name and phone, and a nullable
 * list of DeliDelivery entries.
 */
package xyz.be.data.remote.dto

data class DeliItem(
    val deliveries: List<DeliDelivery>?,
    val deliveryFormDetailId: Int?,
    val fromAddress: String?,
    val fromAddressNote: String?,
    val fromLatitude: Double?,
    val fromLongitude: Double?,
    val name: String?,
    val note: String?,
    val phoneNo: String?,
    val form_created_at: String?
) {
    val formCreatedAt: String? get() = form_created_at
}
