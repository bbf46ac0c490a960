/*
 * Maps one entry of a first-time content object's main_description array into a
 * MainDescriptionItemDTO holding its icon and text. It is called per element by
 * FirstTimeContentMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.MainDescriptionItemDTO
import xyz.be.utils.extension.getStringOrNull

internal object FirstTimeDescriptionItemMapper : (JSONObject) -> MainDescriptionItemDTO {
    override fun invoke(descriptionJson: JSONObject) =
        MainDescriptionItemDTO(
            icon = descriptionJson.getStringOrNull("icon"),
            text = descriptionJson.getStringOrNull("text"),
        )

}
