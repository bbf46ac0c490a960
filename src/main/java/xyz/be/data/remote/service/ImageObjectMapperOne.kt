/*
 * Maps one image JSON object into an ImageObjectOrderDTO, reading "image" as a string and
 * delivery_id, order_id, type and source as nullable Ints.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageObjectOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object ImageObjectMapperOne : (JSONObject) -> ImageObjectOrderDTO {
    override fun invoke(imageJson: JSONObject): ImageObjectOrderDTO {
        // ImageObjectMapperTwo and ImageObjectMapperThree read the same five keys into the same
        // fields, so all three give equal results for the same input.
        return ImageObjectOrderDTO(
            image = imageJson.getStringOrNull("image"),
            deliveryId = imageJson.getIntOrNull("delivery_id"),
            orderId = imageJson.getIntOrNull("order_id"),
            type = imageJson.getIntOrNull("type"),
            source = imageJson.getIntOrNull("source")
        )
    }
}
