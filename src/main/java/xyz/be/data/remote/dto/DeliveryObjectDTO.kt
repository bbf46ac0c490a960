/*
 * One delivery stop of an order: where it goes, who receives it, its status, cash-on-delivery
 * amount, goods attributes, gift data and the extra fees.
 */
package xyz.be.data.remote.dto

data class DeliveryObjectDTO(
    val id: Int,
    val deliveryId: Long,
    val latitude: Double?,
    val longitude: Double?,
    val notes: String?,
    val status: Int,
    val address: String?,
    val addressName: String?,
    val addressLabel: String?,
    val isCompleted: Int,
    val phoneNo: String?,
    val name: String?,
    val amount: Double?,
    val isCod: Int,
    val codAmount: Double?,
    val attributes: List<GoodsTypeDataOrderDTO>?,
    val giftAttributes: GiftAttributesOrderDTO?,
    val addnFee: List<AddnFeeOrderDTO>?,
    val isBulkyPackage: Boolean,
    val isRoundTrip: Boolean,
    val addressInfo: String?
)
