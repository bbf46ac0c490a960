/*
 * Converts one delivery object into a DeliveryObjectDTO. Nested attributes go to
 * parseGoodsTypeData and gift data to parseGiftAttributes, while fees come from the order object
 * given to the constructor. One instance can parse any number of deliveries. Each call parses
 * addn_fee again, so every result gets the same order's fees.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliveryObjectDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

internal class DeliveryObjectParser(
    private val orderJson: JSONObject,
) {
    fun parse(
        deliveryJson: JSONObject
    ): DeliveryObjectDTO {
        // optInt yields 0 when id is absent or not numeric, and it truncates a string such as
        // "7.9" to 7, so a missing id cannot be told apart from 0.
        val id = deliveryJson.optInt("id")
        val deliveryId = deliveryJson.optLong("delivery_id")

        val latitude = deliveryJson.getDoubleOrNull("latitude")
        val longitude = deliveryJson.getDoubleOrNull("longitude")

        val notes = deliveryJson.getStringOrNull("notes")

        // The same optInt rule applies to status, is_completed and is_cod: a missing value becomes
        // 0, whereas latitude, amount and cod_amount stay nullable.
        val status = deliveryJson.optInt("status")

        val address = deliveryJson.getStringOrNull("address")
        val addressName = deliveryJson.getStringOrNull("address_name")
        val addressLabel = deliveryJson.getStringOrNull("address_label")

        val isCompleted = deliveryJson.optInt("is_completed")

        val phoneNo = deliveryJson.getStringOrNull("phone_no")

        val name = deliveryJson.getStringOrNull("name")

        val amount = deliveryJson.getDoubleOrNull("amount")
        val isCod = deliveryJson.optInt("is_cod")
        val codAmount = deliveryJson.getDoubleOrNull("cod_amount")

        // optBoolean returns true only for a JSON true or a "true" string in any letter case, so 1
        // or "yes" yield false.
        val isBulkyPackage = deliveryJson.optBoolean("is_bulky_package")

        val isRoundTrip = deliveryJson.optBoolean("is_round_trip")

        val addressInfo = deliveryJson.getStringOrNull("address_info")

        val attributes = deliveryJson.getListMappedOrNull("attributes") { parseGoodsTypeData(this) }

        val giftAttributes = deliveryJson.getObjectOrNull("gift_attributes") { parseGiftAttributes(this) }

        // Additional fees are read from the enclosing order, not from the delivery itself
        val addnFee = orderJson.getListMappedOrNull("addn_fee") { parseAddnFee(this) }

        return DeliveryObjectDTO(
            id = id,
            deliveryId = deliveryId,
            latitude = latitude,
            longitude = longitude,
            notes = notes,
            status = status,
            address = address,
            addressName = addressName,
            addressLabel = addressLabel,
            isCompleted = isCompleted,
            phoneNo = phoneNo,
            name = name,
            amount = amount,
            isCod = isCod,
            codAmount = codAmount,
            attributes = attributes,
            giftAttributes = giftAttributes,
            addnFee = addnFee,
            isBulkyPackage = isBulkyPackage,
            isRoundTrip = isRoundTrip,
            addressInfo = addressInfo,
        )
    }
}
