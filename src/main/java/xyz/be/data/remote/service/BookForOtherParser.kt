/*
 * Maps a BookForOther object by reading only "user_name" through getStringOrNull, so any other
 * keys are ignored.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.utils.extension.getStringOrNull

object BookForOtherParser : (JSONObject) -> RecommendedPlan.BookForOther {
  override fun invoke(info: JSONObject): RecommendedPlan.BookForOther =
    RecommendedPlan.BookForOther(
      name = info.getStringOrNull("user_name"),
    )
}
