/*
 * Builds the customer feedback section from a highlighted_title string and the list_achievement
 * array. Each element of that array is turned into an AchievementOrderDTO by AchievementParser,
 * and the list is passed through getListMappedOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FeedbackFromCustomerOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object FeedbackFromCustomerParser : (JSONObject) -> FeedbackFromCustomerOrderDTO {
    override fun invoke(feedbackJson: JSONObject): FeedbackFromCustomerOrderDTO {
        return FeedbackFromCustomerOrderDTO(
            highlightedTitle = getStringOrNull(feedbackJson, "highlighted_title"),
            listAchievement = getListMappedOrNull(feedbackJson, "list_achievement", AchievementParser)
        )
    }
}
