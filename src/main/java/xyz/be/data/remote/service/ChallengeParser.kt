/*
 * Maps a challenge item to a ChallengeDTO, passing its rewards array to getListMapped with
 * RewardParser for each entry.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ChallengeDTO
import xyz.be.utils.extension.getListMapped

object ChallengeParser : (@ParameterName("challengeItem") JSONObject) -> ChallengeDTO {

  override fun invoke(challengeItem: JSONObject): ChallengeDTO =
    challengeItem.run {
      // Every key here is required. getString and getInt throw JSONException on an absent key, so
      // one incomplete challenge or reward fails the parse of its whole tier.
      ChallengeDTO(
        challenge_id = getString("challenge_id"),
        challenge_title = getString("challenge_title"),
        banner_url = getString("banner_url"),
        current_progress_bar = getInt("current_progress_bar"),
        total_progress_bar = getInt("total_progress_bar"),
        status = getInt("status"),
        request_type = getInt("request_type"),
        rewards = getListMapped("rewards", RewardParser),
        challenge_detail_deeplink = getString("challenge_detail_deeplink")
      )
    }
}
