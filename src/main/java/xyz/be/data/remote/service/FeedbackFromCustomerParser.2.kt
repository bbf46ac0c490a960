/*
 * Builds the customer feedback block from a highlighted title string and the list_achievement
 * array, whose elements AchievementParser converts one by one; DriverAchievementParser reaches it
 * through the feedback_from_customer key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FeedbackFromCustomerOrderDTO
import xyz.be.utils.extension.getListOfObjectsMapOrNull
import xyz.be.utils.extension.getStringOrNull

object FeedbackFromCustomerParser: (JSONObject) -> FeedbackFromCustomerOrderDTO {
    override fun invoke(feedbackJson: JSONObject): FeedbackFromCustomerOrderDTO {
        return FeedbackFromCustomerOrderDTO(
            highlightedTitle = feedbackJson.getStringOrNull("highlighted_title"),
            listAchievement = feedbackJson.getListOfObjectsMapOrNull("list_achievement", AchievementParser)
        )
    }
}
