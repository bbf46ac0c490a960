/*
 * Maps one entry of the original images array to an ImageObjectOrderDTO, with image as a string
 * and delivery_id, order_id, type and source as ints. PickupImageParser and DeliveryImageParser
 * read the same keys.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageObjectOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

object OriginalImageParser : (JSONObject) -> ImageObjectOrderDTO {
    override fun invoke(imageJson: JSONObject): ImageObjectOrderDTO {
        return ImageObjectOrderDTO(
            image = getStringOrNull(imageJson, "image"),
            deliveryId = getIntOrNull(imageJson, "delivery_id"),
            orderId = getIntOrNull(imageJson, "order_id"),
            type = getIntOrNull(imageJson, "type"),
            source = getIntOrNull(imageJson, "source")
        )
    }
}
