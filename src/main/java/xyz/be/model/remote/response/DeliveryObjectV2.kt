/*
 * Parcelable, all-nullable delivery stop of an order: position, address, recipient, amounts,
 * goods types, gift options and add-on fees. Fields follow DeliveryObjectEntity's order, so
 * positional mapping from the entity stays aligned.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeliveryObjectV2(
    val id: Int?,
    val deliveryId: Long?,
    var latitude: Double?,
    var longitude: Double?,
    val notes: String?,
    var status: Int?,
    val address: String?,
    val addressName: String?,
    val addressLabel: String?,
    val phoneNo: String?,
    val name: String?,
    val amount: Double?,
    val codAmount: Double?,
    val listGoodsType: List<GoodsTypeDataV2>?,
    val giftAttributes: GiftAttributesV2?,
    val addnFee: List<AddnFeeV2>?,
    val isBulkyPackage: Boolean?,
    val isRoundTrip: Boolean?,
    val addressInfo: String?
) : Parcelable
