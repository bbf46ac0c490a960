/*
 * Assembles the driver achievement card from the driver_info object. It reads three plain strings,
 * then hands two nested objects and one list to their own parsers. VehicleParser is the caller, so
 * the whole tree below driver_info is built during one invoke.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DriverAchievementOrderDTO
import xyz.be.data.remote.dto.FeedbackFromCustomerOrderDTO
import xyz.be.data.remote.dto.RankingOrderDTO
import xyz.be.data.remote.dto.RatingOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object DriverAchievementParser: (JSONObject) -> DriverAchievementOrderDTO {
    override fun invoke(driverJson: JSONObject): DriverAchievementOrderDTO {
        // customerFeedback is read from the key feedback_from_customer. Nested parsers run only
        // through getObjectOrNull and getListMappedOrNull, so a missing key behaves as those
        // helpers decide.
        return DriverAchievementOrderDTO(
            backgroundImage = driverJson.getStringOrNull("background_image"),
            driverImage = driverJson.getStringOrNull("driver_image"),
            driverName = driverJson.getStringOrNull("driver_name"),
            feedbackFromCustomer = driverJson.getObjectOrNull("feedback_from_customer", FeedbackFromCustomerParser),
            gridAchievement = driverJson.getListMappedOrNull("grid_achievement", GridAchievementParser),
            ranking = driverJson.getObjectOrNull("ranking", RankingParser),
            rating = driverJson.getObjectOrNull("rating", RatingParser),
        )
    }
}
