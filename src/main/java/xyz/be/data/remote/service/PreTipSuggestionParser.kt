/*
 * Parses one pre-tip suggestion. "id" and "amount" use optLong, so a missing or non-numeric value
 * becomes 0 rather than null, while "image" stays nullable.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.PreTipSuggestionDTO
import xyz.be.utils.extension.getStringOrNull

object PreTipSuggestionParser: (JSONObject) -> PreTipSuggestionDTO {
    override fun invoke(suggestionJson: JSONObject) = PreTipSuggestionDTO(
        id = suggestionJson.optLong("id"),
        amount = suggestionJson.optLong("amount"),
        images = suggestionJson.getStringOrDefault("image"),
    )
}
