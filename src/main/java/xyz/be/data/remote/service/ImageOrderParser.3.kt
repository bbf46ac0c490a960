/*
 * Builds an ImageOrderDTO from an images JSON object by handing the pickup, delivery and original
 * arrays to PickupImageParser, DeliveryImageParser and OriginalImageParser through
 * getListMappedOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageOrderDTO
import xyz.be.utils.extension.getListMappedOrNull

object ImageOrderParser: (JSONObject) -> ImageOrderDTO {

    override fun invoke(imagesJson: JSONObject): ImageOrderDTO {
        // Each key is read on its own, so a missing or odd delivery array leaves pickup and
        // original unaffected.
        return ImageOrderDTO(
            pickup = imagesJson.getListMappedOrNull("pickup", PickupImageParser),
            delivery = imagesJson.getListMappedOrNull("delivery", DeliveryImageParser),
            original = imagesJson.getListMappedOrNull("original", OriginalImageParser)
        )
    }
}
