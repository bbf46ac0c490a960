/*
 * Maps the rating object nested in driver_info into a RatingOrderDTO with the same five keys as
 * AchievementParser; feedback_type defaults to 0 through optInt, and the other fields go through
 * getStringOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RatingOrderDTO
import xyz.be.utils.extension.getStringOrNull

object RatingParser: (JSONObject) -> RatingOrderDTO {
    override fun invoke(ratingJson: JSONObject): RatingOrderDTO {
        return RatingOrderDTO(
            backgroundColor = ratingJson.getStringOrNull("background_color"),
            feedbackType = ratingJson.optInt("feedback_type"),
            iconUrl = ratingJson.getStringOrNull("icon_url"),
            message = ratingJson.getStringOrNull("message"),
            title = ratingJson.getStringOrNull("title")
        )
    }
}
