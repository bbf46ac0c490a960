/*
 * Describes one delivery point's location, contact, payment and package details as an immutable
 * value.
 */
package xyz.be.domain.entity

/**
 * Every field is nullable; isCompleted and isCod are Int?, while isBulkyPackage and isRoundTrip
 * are Boolean?, so callers test them differently.
 */
data class DeliveryObjectEntity(
    val id: Int?,
    val deliveryId: Long?,
    val latitude: Double?,
    val longitude: Double?,
    val notes: String?,
    val status: Int?,
    val address: String?,
    val addressName: String?,
    val addressLabel: String?,
    val isCompleted: Int?,
    val phoneNo: String?,
    val name: String?,
    val amount: Double?,
    val isCod: Int?,
    val codAmount: Double?,
    val listGoodsType: List<Any?>?,
    val giftAttributes: GiftAttributesOrderEntity?,
    val addnFee: List<Any?>?,
    val isBulkyPackage: Boolean?,
    val isRoundTrip: Boolean?,
    val addressInfo: String?
)
