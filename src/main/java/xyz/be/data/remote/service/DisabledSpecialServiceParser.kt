/*
 * Parses one entry of a rule's "disabled_when_special_services_selected" list: an integer "type"
 * and the "disabled_message" text, both nullable.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DisabledSpecialServiceDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * RuleParser hands this object over directly as that list's mapper.
 */
object DisabledSpecialServiceParser : (JSONObject) -> DisabledSpecialServiceDTO {
    override fun invoke(serviceJson: JSONObject) = DisabledSpecialServiceDTO(
        serviceType = serviceJson.getIntOrNull("type"),
        disabledMessage = serviceJson.getStringOrNull("disabled_message"),
    )
}
