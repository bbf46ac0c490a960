/*
 * Groups an order's images into an ImageOrderDTO by reading the pickup, delivery and original
 * arrays, each through its own element parser. All three parsers yield ImageObjectOrderDTO, so the
 * three lists share one element type.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageOrderDTO
import xyz.be.utils.extension.getListMappedOrNull

object ImageOrderParser : (JSONObject) -> ImageOrderDTO {
    override fun invoke(imagesJson: JSONObject): ImageOrderDTO {
        return ImageOrderDTO(
            pickup = getListMappedOrNull(imagesJson, "pickup", PickupImageParser),
            delivery = getListMappedOrNull(imagesJson, "delivery", DeliveryImageParser),
            original = getListMappedOrNull(imagesJson, "original", OriginalImageParser)
        )
    }
}
