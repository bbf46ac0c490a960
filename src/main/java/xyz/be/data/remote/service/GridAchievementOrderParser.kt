/*
 * Maps one grid achievement object into a GridAchievementOrderDTO; DriverAchievementOrderParser
 * calls it for each element of the grid_achievement array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GridAchievementOrderDTO
import xyz.be.utils.extension.getStringOrNull

object GridAchievementOrderParser : (JSONObject) -> GridAchievementOrderDTO {
    override fun invoke(gridJson: JSONObject): GridAchievementOrderDTO {
        // The same five keys as AchievementOrderParser are read, but into a separate DTO type, so
        // a change to one parser does not carry over to the other.
        return GridAchievementOrderDTO(
            backgroundColor = gridJson.getStringOrNull("background_color"),
            feedbackType = gridJson.optInt("feedback_type"),
            iconUrl = gridJson.getStringOrNull("icon_url"),
            message = gridJson.getStringOrNull("message"),
            title = gridJson.getStringOrNull("title")
        )
    }
}
