/*
 * Assembles the driver_info block of a vehicle into a DriverAchievementOrderDTO, reading three
 * image and name strings directly and delegating nested parts: feedback_from_customer to
 * FeedbackFromCustomerOrderParser, the grid_achievement array to GridAchievementOrderParser, and
 * ranking and rating to their own parsers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DriverAchievementOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object DriverAchievementOrderParser : (JSONObject) -> DriverAchievementOrderDTO {
    override fun invoke(driverJson: JSONObject): DriverAchievementOrderDTO {
        // Every nested part is fetched through a helper taking a parser object, so this parser
        // reads no nested field itself and each nested shape is changed in its own file.
        return DriverAchievementOrderDTO(
            backgroundImage = driverJson.getStringOrNull("background_image"),
            driverImage = driverJson.getStringOrNull("driver_image"),
            driverName = driverJson.getStringOrNull("driver_name"),
            feedbackFromCustomer = driverJson.getObjectOrNull(
                "feedback_from_customer",
                FeedbackFromCustomerOrderParser
            ),
            gridAchievement = driverJson.getListMappedOrNull(
                "grid_achievement",
                GridAchievementOrderParser
            ),
            ranking = driverJson.getObjectOrNull("ranking", RankingOrderParser),
            rating = driverJson.getObjectOrNull("rating", RatingOrderParser),
        )
    }
}
