/*
 * Maps a grid achievement object into a GridAchievementOrderDTO, reading the same five keys as
 * AchievementParser but producing its own DTO type. feedback_type uses optInt, so a missing value
 * yields 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GridAchievementOrderDTO
import xyz.be.utils.extension.getStringOrNull

object GridAchievementParser : (JSONObject) -> GridAchievementOrderDTO {
    override fun invoke(gridJson: JSONObject): GridAchievementOrderDTO {
        return GridAchievementOrderDTO(
            backgroundColor = getStringOrNull(gridJson, "background_color"),
            feedbackType = gridJson.optInt("feedback_type"),
            iconUrl = getStringOrNull(gridJson, "icon_url"),
            message = getStringOrNull(gridJson, "message"),
            title = getStringOrNull(gridJson, "title")
        )
    }
}
