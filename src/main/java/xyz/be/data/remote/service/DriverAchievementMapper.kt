/*
 * Builds a DriverAchievementOrderDTO from the driver_info block. It reads the image and name
 * strings directly and passes each nested part to its own mapper: feedback, ranking and rating as
 * single objects, and grid_achievement as a list mapped item by item.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DriverAchievementOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * MAPPER — DriverAchievementOrder
 * Parses the `driver_info` block of a vehicle object.
 */
object DriverAchievementMapper : (JSONObject) -> DriverAchievementOrderDTO {
    /**
     * Holds no state, so the same instance serves every vehicle object parsed.
     */
    override fun invoke(driverJson: JSONObject): DriverAchievementOrderDTO = with(driverJson) {
        DriverAchievementOrderDTO(
            backgroundImage = getStringOrNull("background_image"),
            driverImage = getStringOrNull("driver_image"),
            driverName = getStringOrNull("driver_name"),
            feedbackFromCustomer = getObjectOrNull("feedback_from_customer", FeedbackFromCustomerParser),
            gridAchievement = getListMappedOrNull("grid_achievement", GridAchievementParser),
            ranking = getObjectOrNull("ranking", RankingParser),
            rating = getObjectOrNull("rating", RatingMapper)
        )
    }
}
