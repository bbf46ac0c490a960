/*
 * Maps one achievement object into an AchievementOrderDTO with four string fields and an integer
 * feedback type; FeedbackFromCustomerOrderParser calls it for every list_achievement element.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AchievementOrderDTO
import xyz.be.utils.extension.getStringOrNull

object AchievementOrderParser : (JSONObject) -> AchievementOrderDTO {
    override fun invoke(achievementJson: JSONObject): AchievementOrderDTO {
        // optInt gives 0 when feedback_type is absent or not numeric and turns a string such as
        // "2" into 2, so feedbackType is never null.
        return AchievementOrderDTO(
            backgroundColor = achievementJson.getStringOrNull("background_color"),
            feedbackType = achievementJson.optInt("feedback_type"),
            iconUrl = achievementJson.getStringOrNull("icon_url"),
            message = achievementJson.getStringOrNull("message"),
            title = achievementJson.getStringOrNull("title")
        )
    }
}
