/*
 * Builds an ImageOrderDTO from three parallel JSON lists, handing each element of pickup, delivery
 * and original to its own element parser, so each list keeps a separate field mapping.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ImageOrderDTO
import xyz.be.utils.extension.getListOfObjectsMapOrNull

object ImageOrderParser: (JSONObject) -> ImageOrderDTO {
    override fun invoke(imagesJson: JSONObject): ImageOrderDTO {
        return ImageOrderDTO(
            pickup = imagesJson.getListOfObjectsMapOrNull("pickup", ImageObjectParser),
            delivery = imagesJson.getListOfObjectsMapOrNull("delivery", ImageObjectParserAlt),
            original = imagesJson.getListOfObjectsMapOrNull("original", OriginalImageObjectParser)
        )
    }
}
