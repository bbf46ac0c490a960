/*
 * Assembles a DeliveryObjectDTO from one delivery JSON object, at the root of this mapper tree.
 * Entries in "attributes" go through GoodsTypeDataMapper and from there to KeyValueDataMapper and
 * GoodsTypeSubValueMapper, "gift_attributes" goes through GiftAttributesMapper and ThemeMapper,
 * and "addn_fee" entries go through AddnFeeMapper. The nested mappers run inside this single call,
 * so the whole tree is built before the DTO is returned.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliveryObjectDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

internal object DeliveryObjectMapper : (JSONObject) -> DeliveryObjectDTO {
    override fun invoke(deliveryJson: JSONObject): DeliveryObjectDTO {
        // Fields read with optInt, optLong or optBoolean fall back to 0 or false, so a missing id,
        // delivery_id, status, is_completed or is_cod reads as 0; coordinates and amounts use the
        // nullable double helper instead.
        return DeliveryObjectDTO(
            id = deliveryJson.optInt("id"),
            deliveryId = deliveryJson.optLong("delivery_id"),
            latitude = deliveryJson.getDoubleOrNull("latitude"),
            longitude = deliveryJson.getDoubleOrNull("longitude"),
            notes = deliveryJson.getStringOrNull("notes"),
            status = deliveryJson.optInt("status"),
            address = deliveryJson.getStringOrNull("address"),
            addressName = deliveryJson.getStringOrNull("address_name"),
            addressLabel = deliveryJson.getStringOrNull("address_label"),
            isCompleted = deliveryJson.optInt("is_completed"),
            phoneNo = deliveryJson.getStringOrNull("phone_no"),
            name = deliveryJson.getStringOrNull("name"),
            amount = deliveryJson.getDoubleOrNull("amount"),
            isCod = deliveryJson.optInt("is_cod"),
            codAmount = deliveryJson.getDoubleOrNull("cod_amount"),
            attributes = deliveryJson.getListMappedOrNull("attributes", GoodsTypeDataMapper),
            giftAttributes = deliveryJson.getObjectOrNull("gift_attributes", GiftAttributesMapper),
            addnFee = deliveryJson.getListMappedOrNull("addn_fee", AddnFeeMapper),
            isBulkyPackage = deliveryJson.optBoolean("is_bulky_package"),
            isRoundTrip = deliveryJson.optBoolean("is_round_trip"),
            addressInfo = deliveryJson.getStringOrNull("address_info")
        )
    }
}
