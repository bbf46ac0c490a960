/*
 * Maps one achievement entry to an AchievementOrderDTO, and FeedbackFromCustomerParser uses it for
 * list_achievement. feedback_type comes from optInt, so a missing or non-numeric value becomes 0,
 * while the string fields go through getStringOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AchievementOrderDTO
import xyz.be.utils.extension.getStringOrNull

object AchievementParser : (JSONObject) -> AchievementOrderDTO {
    override fun invoke(achievementJson: JSONObject): AchievementOrderDTO {
        return AchievementOrderDTO(
            backgroundColor = getStringOrNull(achievementJson, "background_color"),
            feedbackType = achievementJson.optInt("feedback_type"),
            iconUrl = getStringOrNull(achievementJson, "icon_url"),
            message = getStringOrNull(achievementJson, "message"),
            title = getStringOrNull(achievementJson, "title")
        )
    }
}
