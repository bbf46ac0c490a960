/*
 * Builds an ImageObjectOrderDTO from the same five keys with the same getters as parseImageObject,
 * so both give matching field values for one input.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageObjectOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal fun parseImageObjectAlt(
    imageJson: JSONObject
): ImageObjectOrderDTO = ImageObjectOrderDTO(
    image = imageJson.getStringOrNull("image"),
    deliveryId = imageJson.getIntOrNull("delivery_id"),
    orderId = imageJson.getIntOrNull("order_id"),
    type = imageJson.getIntOrNull("type"),
    source = imageJson.getIntOrNull("source")
)
