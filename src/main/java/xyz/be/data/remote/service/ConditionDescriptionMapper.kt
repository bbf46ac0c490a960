/*
 * Maps one main_description entry of a condition into a MainDescriptionItemDTO with icon and text.
 * ConditionMapper applies it to each element.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.MainDescriptionItemDTO
import xyz.be.utils.extension.getStringOrNull

internal object ConditionDescriptionMapper : (JSONObject) -> MainDescriptionItemDTO {
    override fun invoke(descriptionJson: JSONObject) =
        MainDescriptionItemDTO(
            icon = descriptionJson.getStringOrNull("icon"),
            text = descriptionJson.getStringOrNull("text")
        )

}
