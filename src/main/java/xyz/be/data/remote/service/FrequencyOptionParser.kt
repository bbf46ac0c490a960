/*
 * Maps one order_frequency_options entry into a CategoryOption. It reads the same three keys as
 * CategoryOptionParser, so both option lists share one DTO type.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ShopClubRegisterDataDTO.CategoryOption
import xyz.be.utils.extension.getStringOrNull

object FrequencyOptionParser : (JSONObject) -> CategoryOption {

    override fun invoke(frequencyJson: JSONObject): CategoryOption {
        // Any key rename here must also be made in CategoryOptionParser, or the two lists will be
        // parsed differently.
        return CategoryOption(
            description = frequencyJson.getStringOrNull("description"),
            key = frequencyJson.getStringOrNull("key"),
            icon = frequencyJson.getStringOrNull("icon"),
        )
    }
}
