/*
 * Maps one entry of average_feedback_reasons to a nullable string for FeedbackInfoParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrNull

object AverageFeedbackReasonParser : (JSONObject) -> String? {
    override fun invoke(json: JSONObject): String? {
        return getStringOrNull(json, "")
    }
}

/*
 * Maps one average_feedback_reasons element to a nullable string for parseFeedBackInfo.
 */
internal fun parseAverageFeedbackReasons(
    it: JSONObject
): String? = it.getStringOrNull("")
