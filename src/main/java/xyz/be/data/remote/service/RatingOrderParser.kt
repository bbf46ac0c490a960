/*
 * Maps the rating object of a driver into a RatingOrderDTO, reading the same five keys as the
 * achievement parsers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RatingOrderDTO
import xyz.be.utils.extension.getStringOrNull

object RatingOrderParser : (JSONObject) -> RatingOrderDTO {
    override fun invoke(ratingJson: JSONObject): RatingOrderDTO {
        // feedbackType comes from optInt and falls back to 0 when the key is missing or
        // non-numeric.
        return RatingOrderDTO(
            backgroundColor = ratingJson.getStringOrNull("background_color"),
            feedbackType = ratingJson.optInt("feedback_type"),
            iconUrl = ratingJson.getStringOrNull("icon_url"),
            message = ratingJson.getStringOrNull("message"),
            title = ratingJson.getStringOrNull("title")
        )
    }
}
