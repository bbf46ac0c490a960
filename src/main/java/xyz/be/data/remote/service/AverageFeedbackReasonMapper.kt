/*
 * Turns each "average_feedback_reasons" element into a nullable string for FeedbackInfoMapper's
 * list.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrNull

internal object AverageFeedbackReasonMapper : (JSONObject) -> String? {
    override fun invoke(it: JSONObject): String? {
        return it.getStringOrNull("")
    }
}
