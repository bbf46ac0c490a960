/*
 * Maps one image JSON object into an ImageObjectOrderDTO, with "image" read as a string and the
 * four id and kind entries as nullable Ints.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageObjectOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object ImageObjectMapperTwo : (JSONObject) -> ImageObjectOrderDTO {
    override fun invoke(imageJson: JSONObject): ImageObjectOrderDTO {
        // The keys and fields match ImageObjectMapperOne and ImageObjectMapperThree exactly, so
        // any of the three can be used for the same JSON with the same result.
        return ImageObjectOrderDTO(
            image = imageJson.getStringOrNull("image"),
            deliveryId = imageJson.getIntOrNull("delivery_id"),
            orderId = imageJson.getIntOrNull("order_id"),
            type = imageJson.getIntOrNull("type"),
            source = imageJson.getIntOrNull("source")
        )
    }
}
