/*
 * Turns each "bad_feedback_reasons" element into a nullable string for FeedbackInfoMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrNull

internal object BadFeedbackReasonMapper : (JSONObject) -> String? {
    override fun invoke(it: JSONObject): String? {
        return it.getStringOrNull("")
    }
}
