/*
 * Converts one "addn_fee" entry into an AddnFeeOrderDTO; DeliveryObjectMapper applies it to each
 * element of that array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AddnFeeOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object AddnFeeMapper : (JSONObject) -> AddnFeeOrderDTO {
    override fun invoke(addnFeeJson: JSONObject): AddnFeeOrderDTO {
        // Unlike the boolean flags in GoodsTypeDataMapper, show_on_delivery and show_on_details
        // are read here as nullable Ints, as are fare_included and render_position, so they stay
        // numeric rather than being turned into false.
        return AddnFeeOrderDTO(
            description = addnFeeJson.getStringOrNull("description"),
            fareIncluded = addnFeeJson.getIntOrNull("fare_included"),
            icon = addnFeeJson.getStringOrNull("icon"),
            key = addnFeeJson.getStringOrNull("key"),
            renderPosition = addnFeeJson.getIntOrNull("render_position"),
            showOnDelivery = addnFeeJson.getIntOrNull("show_on_delivery"),
            showOnDetails = addnFeeJson.getIntOrNull("show_on_details"),
            value = addnFeeJson.getStringOrNull("value")
        )
    }
}
