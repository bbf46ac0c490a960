/*
 * Maps one rating sub-block of driver_info into a RatingOrderDTO of display strings plus a numeric
 * feedback type.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RatingOrderDTO
import xyz.be.utils.extension.getStringOrNull

// ── DriverAchievementOrder sub-block mappers ──────────────────────────────────

/**
 * MAPPER — Rating
 */
object RatingMapper : (JSONObject) -> RatingOrderDTO {
    override fun invoke(ratingJson: JSONObject): RatingOrderDTO = with(ratingJson) {
        // optInt without a fallback returns 0 when feedback_type is absent or not numeric, so a
        // missing key reads the same as an explicit 0.
        RatingOrderDTO(
            backgroundColor = getStringOrNull("background_color"),
            feedbackType = optInt("feedback_type"),
            iconUrl = getStringOrNull("icon_url"),
            message = getStringOrNull("message"),
            title = getStringOrNull("title")
        )
    }
}
