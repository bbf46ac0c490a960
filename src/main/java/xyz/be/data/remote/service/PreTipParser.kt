/*
 * Builds the PreTipDTO, where "enabled" defaults to false and "current_amount" to 0 through the
 * org.json opt getters.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PreTipDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object PreTipParser: (JSONObject) -> PreTipDTO {
    /**
     * Each element of the singular "suggestion" array is parsed by PreTipSuggestionParser into
     * suggestions.
     */
    override fun invoke(json: JSONObject) = PreTipDTO(
        preTipAvailable = json.optBoolean("enabled"),
        currentAmount = json.optLong("current_amount"),
        disabledMessage = json.getStringOrNull("disabled_message"),
        preTipSuggestion = json.getListMappedOrNull("suggestion", PreTipSuggestionParser),
    )
}
