/*
 * Maps one image JSON object into an ImageObjectOrderDTO: "image" becomes a string and
 * delivery_id, order_id, type and source become nullable Ints.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageObjectOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object ImageObjectMapperThree : (JSONObject) -> ImageObjectOrderDTO {
    override fun invoke(imageJson: JSONObject): ImageObjectOrderDTO {
        // This reads the same keys as ImageObjectMapperOne and ImageObjectMapperTwo, so a change
        // to the image JSON format has to be made in all three to keep them aligned.
        return ImageObjectOrderDTO(
            image = imageJson.getStringOrNull("image"),
            deliveryId = imageJson.getIntOrNull("delivery_id"),
            orderId = imageJson.getIntOrNull("order_id"),
            type = imageJson.getIntOrNull("type"),
            source = imageJson.getIntOrNull("source")
        )
    }
}
