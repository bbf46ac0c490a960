/*
 * Maps a tier item to a TierDataDTO, the top of a chain whose data entries go through
 * ChallengeParser and their rewards through RewardParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierDataDTO
import xyz.be.utils.extension.getListMapped

object TierDataParser : (@ParameterName("tierItem") JSONObject) -> TierDataDTO {

  override fun invoke(tierItem: JSONObject): TierDataDTO =
    tierItem.run {
      // tier_id and tier_rank are required, and a missing key throws JSONException.
      TierDataDTO(
        tierId = getInt("tier_id"),
        tierRank = getInt("tier_rank"),
        challenges = getListMapped("data", ChallengeParser)
      )
    }
}
