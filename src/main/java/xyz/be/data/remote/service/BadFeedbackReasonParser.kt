/*
 * Maps one entry of bad_feedback_reasons to a nullable string for FeedbackInfoParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrNull

object BadFeedbackReasonParser : (JSONObject) -> String? {
    override fun invoke(json: JSONObject): String? {
        return getStringOrNull(json, "")
    }
}

/*
 * Maps one bad_feedback_reasons element to a nullable string for parseFeedBackInfo.
 */
internal fun parseFeedBacks(
    it: JSONObject
): String? = it.getStringOrNull("")
