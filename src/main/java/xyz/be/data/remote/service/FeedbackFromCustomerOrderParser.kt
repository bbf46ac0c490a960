/*
 * Builds a FeedbackFromCustomerOrderDTO from a highlighted title string and the list_achievement
 * array, whose elements are passed to AchievementOrderParser as a function value.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FeedbackFromCustomerOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object FeedbackFromCustomerOrderParser : (JSONObject) -> FeedbackFromCustomerOrderDTO {
    override fun invoke(feedbackJson: JSONObject): FeedbackFromCustomerOrderDTO {
        // Works because AchievementOrderParser is itself a (JSONObject) -> AchievementOrderDTO,
        // which getListMappedOrNull can take directly as its mapper.
        return FeedbackFromCustomerOrderDTO(
            highlightedTitle = feedbackJson.getStringOrNull("highlighted_title"),
            listAchievement = feedbackJson.getListMappedOrNull(
                "list_achievement",
                AchievementOrderParser
            )
        )
    }
}
