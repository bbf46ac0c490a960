/*
 * Builds a ConditionDTO. condition_type is read as an Int and the remaining scalar keys as
 * strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ConditionDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal object ConditionMapper : (JSONObject) -> ConditionDTO {
    /**
     * main_description is an array whose elements are each turned into MainDescriptionItemDTO by
     * ConditionDescriptionMapper through getListMappedOrNull.
     */
    override fun invoke(conditionJson: JSONObject) =
        ConditionDTO(
            conditionType = conditionJson.getIntOrNull("condition_type"),
            conditionTitle = conditionJson.getStringOrNull("title"),
            link = conditionJson.getStringOrNull("url"),
            text = conditionJson.getStringOrNull("text"),
            mainTitle = conditionJson.getStringOrNull("main_title"),
            mainDescription = conditionJson.getListMappedOrNull("main_description", ConditionDescriptionMapper)
        )

}
