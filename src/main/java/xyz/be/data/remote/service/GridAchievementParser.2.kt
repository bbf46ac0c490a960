/*
 * Converts one element of the grid_achievement list read by DriverAchievementParser; its keys and
 * reading rules match AchievementParser exactly, and feedback_type again falls back to 0 through
 * optInt when absent.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GridAchievementOrderDTO
import xyz.be.utils.extension.getStringOrNull

object GridAchievementParser: (JSONObject) -> GridAchievementOrderDTO {
    override fun invoke(gridJson: JSONObject): GridAchievementOrderDTO {
        return GridAchievementOrderDTO(
            backgroundColor = gridJson.getStringOrNull("background_color"),
            feedbackType = gridJson.optInt("feedback_type"),
            iconUrl = gridJson.getStringOrNull("icon_url"),
            message = gridJson.getStringOrNull("message"),
            title = gridJson.getStringOrNull("title")
        )
    }
}
