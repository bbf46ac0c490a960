/*
 * Turns one image JSON object from the original list into an ImageObjectOrderDTO, reading the
 * image string and the delivery, order, type and source integers through the nullable getters;
 * ImageOrderParser passes this object in as a function value.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageObjectOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

object OriginalImageObjectParser: (JSONObject) -> ImageObjectOrderDTO {
    override fun invoke(imageJson: JSONObject): ImageObjectOrderDTO {
        return ImageObjectOrderDTO(
            image = imageJson.getStringOrNull("image"),
            deliveryId = imageJson.getIntOrNull("delivery_id"),
            orderId = imageJson.getIntOrNull("order_id"),
            type = imageJson.getIntOrNull("type"),
            source = imageJson.getIntOrNull("source")
        )
    }
}
