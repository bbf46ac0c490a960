/*
 * Turns one reward item's JSON into a RewardDTO for ChallengeParser's rewards list.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.RewardDTO
import xyz.be.utils.extension.getStringOrNull

object RewardParser : (@ParameterName("rewardItem") JSONObject) -> RewardDTO {

  override fun invoke(rewardItem: JSONObject): RewardDTO =
    rewardItem.run {
      // icon_url may be absent, but getString and getInt throw JSONException when description or
      // budget_type is missing.
      RewardDTO(
        iconUrl = getStringOrDefault("icon_url"),
        description = getString("description"),
        budgetType = getInt("budget_type")
      )
    }
}
