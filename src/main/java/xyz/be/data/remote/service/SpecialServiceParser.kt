/*
 * Turns one special service JSON object into a SpecialServiceDTO. Text fields stay nullable, while
 * "information" and "rule" descend into InformationParser and RuleParser. The two booleans come
 * from optBoolean, so absent keys read as false.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SpecialServiceDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object SpecialServiceParser : (JSONObject) -> SpecialServiceDTO {
    /**
     * useSms holds the boolean "use_sms" flag, not the "sms_preview" object that
     * InformationParser reads, and the three disable keys are kept as strings.
     */
    override fun invoke(specialJson: JSONObject) = SpecialServiceDTO(
        disableByGift = specialJson.getStringOrNull("disable_by_gift"),
        description = specialJson.getStringOrNull("description"),
        disableByCod = specialJson.getStringOrNull("disable_by_cod"),
        disableByService = specialJson.getStringOrNull("disable_by_service"),
        icon = specialJson.getStringOrNull("icon"),
        information = specialJson.getObjectOrNull("information", InformationParser),
        isEnabled = specialJson.optBoolean("is_enabled"),
        useSms = specialJson.optBoolean("use_sms"),
        title = specialJson.getStringOrNull("title"),
        type = specialJson.getIntOrNull("type"),
        rule = specialJson.getObjectOrNull("rule", RuleParser),
    )
}
