/*
 * Maps one entry of an order's addn_fee array into an AddnFeeOrderDTO for DeliveryObjectParser.
 * Every field is nullable. fare_included, render_position and the two show flags are read as ints
 * here, although parseGoodsTypeData reads its own show flags as booleans.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AddnFeeOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal fun parseAddnFee(
    addnFeeJson: JSONObject
): AddnFeeOrderDTO
        = AddnFeeOrderDTO(
    description = addnFeeJson.getStringOrNull("description"),
    fareIncluded = addnFeeJson.getIntOrNull("fare_included"),
    icon = addnFeeJson.getStringOrNull("icon"),
    key = addnFeeJson.getStringOrNull("key"),
    renderPosition = addnFeeJson.getIntOrNull("render_position"),
    showOnDelivery = addnFeeJson.getIntOrNull("show_on_delivery"),
    showOnDetails = addnFeeJson.getIntOrNull("show_on_details"),
    value = addnFeeJson.getStringOrNull("value")
)
