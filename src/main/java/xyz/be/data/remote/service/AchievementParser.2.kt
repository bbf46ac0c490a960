/*
 * Maps one achievement entry, as listed under list_achievement by FeedbackFromCustomerParser, into
 * an AchievementOrderDTO.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AchievementOrderDTO
import xyz.be.utils.extension.getStringOrNull

object AchievementParser: (JSONObject) -> AchievementOrderDTO {
    override fun invoke(achievementJson: JSONObject): AchievementOrderDTO {
        // feedbackType uses JSONObject.optInt, so a missing or non-numeric feedback_type becomes 0
        // rather than null, unlike the string fields read through getStringOrNull.
        return AchievementOrderDTO(
            backgroundColor = achievementJson.getStringOrNull("background_color"),
            feedbackType = achievementJson.optInt("feedback_type"),
            iconUrl = achievementJson.getStringOrNull("icon_url"),
            message = achievementJson.getStringOrNull("message"),
            title = achievementJson.getStringOrNull("title")
        )
    }
}
