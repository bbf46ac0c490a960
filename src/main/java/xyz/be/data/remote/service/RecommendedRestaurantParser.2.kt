/*
 * Maps one JSON object to a RecommendedPlan.RecommendedRestaurant; RecommendedPlanParser hands it
 * to getObjectOrNull with the restaurant key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedPlan

object RecommendedRestaurantParser : (JSONObject) -> RecommendedPlan.RecommendedRestaurant {

    override fun invoke(element: JSONObject): RecommendedPlan.RecommendedRestaurant {
        TODO()
    }
}
