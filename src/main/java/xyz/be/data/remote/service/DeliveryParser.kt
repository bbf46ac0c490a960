/*
 * Turns one delivery JSON object into a DeliveryObjectDTO. It is built as a function type so it
 * can be handed to list-mapping helpers as the element mapper. Nested attributes, gift attributes
 * and fees are handed to GoodsTypeDataMapper, GiftAttributesMapper and AddnFeeMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliveryObjectDTO
import xyz.be.data.remote.dto.GiftAttributesOrderDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * Every delivery parsed by one instance gets its addnFee list from the same parentJson, so
 * deliveries sharing a parent share that list's contents.
 */
class DeliveryParser(private val parentJson: JSONObject) : (JSONObject) -> DeliveryObjectDTO {

    /**
     * The id, status, is_completed and is_cod flags come from optInt, so a missing or non-numeric
     * value yields 0 rather than null. In the same way delivery_id falls back to 0L, and
     * is_bulky_package and is_round_trip fall back to false.
     */
    override fun invoke(deliveryJson: JSONObject): DeliveryObjectDTO {
        return DeliveryObjectDTO(
            id = deliveryJson.optInt("id"),
            deliveryId = deliveryJson.optLong("delivery_id"),
            latitude = getDoubleOrNull(deliveryJson, "latitude"),
            longitude = getDoubleOrNull(deliveryJson, "longitude"),
            notes = getStringOrNull(deliveryJson, "notes"),
            status = deliveryJson.optInt("status"),
            address = getStringOrNull(deliveryJson, "address"),
            addressName = getStringOrNull(deliveryJson, "address_name"),
            addressLabel = getStringOrNull(deliveryJson, "address_label"),
            isCompleted = deliveryJson.optInt("is_completed"),
            phoneNo = getStringOrNull(deliveryJson, "phone_no"),
            name = getStringOrNull(deliveryJson, "name"),
            amount = getDoubleOrNull(deliveryJson, "amount"),
            isCod = deliveryJson.optInt("is_cod"),
            codAmount = getDoubleOrNull(deliveryJson, "cod_amount"),
            attributes = getListMappedOrNull(deliveryJson, "attributes", GoodsTypeDataMapper),
            giftAttributes = getObjectOrNull(deliveryJson, "gift_attributes", GiftAttributesMapper),
            // Additional fees are read from the enclosing object, not from the delivery itself
            addnFee = getListMappedOrNull(parentJson, "addn_fee", AddnFeeMapper),
            isBulkyPackage = deliveryJson.optBoolean("is_bulky_package"),
            isRoundTrip = deliveryJson.optBoolean("is_round_trip"),
            addressInfo = getStringOrNull(deliveryJson, "address_info")
        )
    }
}
