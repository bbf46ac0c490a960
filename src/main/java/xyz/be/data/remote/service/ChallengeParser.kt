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
        challengeId = getString("challenge_id"),
        challengeTitle = getString("challenge_title"),
        bannerUrl = getString("banner_url"),
        currentProgressBar = getInt("current_progress_bar"),
        totalProgressBar = getInt("total_progress_bar"),
        status = getInt("status"),
        requestType = getInt("request_type"),
        rewards = getListMapped("rewards", RewardParser),
        challengeDetailDeeplink = getString("challenge_detail_deeplink")
      )
    }
}
