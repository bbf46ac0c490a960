/*
 * Maps a recommended restaurant JSON object. "id", "name" and "distance" use throwing getters and
 * must be present, while "rating" goes through getDoubleOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.utils.extension.getDoubleOrNull

object RecommendedRestaurantParser : (JSONObject) -> RecommendedPlan.RecommendedRestaurant {
  override fun invoke(it: JSONObject): RecommendedPlan.RecommendedRestaurant =
    RecommendedPlan.RecommendedRestaurant(
      restaurantId = it.getInt("id"),
      restaurantName = it.getString("name"),
      distance = it.getDouble("distance"),
      rating = it.getDoubleOrNull("rating"),
    )
}
