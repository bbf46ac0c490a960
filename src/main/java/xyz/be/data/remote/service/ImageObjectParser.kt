/*
 * Maps one image object into an ImageObjectOrderDTO. All five fields are nullable, and
 * delivery_id, order_id, type and source are read as ints.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageObjectOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal fun parseImageObject(
    imageJson: JSONObject
): ImageObjectOrderDTO
        = ImageObjectOrderDTO(
    image = imageJson.getStringOrNull("image"),
    deliveryId = imageJson.getIntOrNull("delivery_id"),
    orderId = imageJson.getIntOrNull("order_id"),
    type = imageJson.getIntOrNull("type"),
    source = imageJson.getIntOrNull("source")
)
