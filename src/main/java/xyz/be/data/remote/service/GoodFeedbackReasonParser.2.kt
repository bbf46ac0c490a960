/*
 * Maps one good_feedback_reasons element to a nullable string for parseFeedBackInfo.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrNull

internal fun parseGoodFeedbackReasons(
    it: JSONObject
): String? = it.getStringOrNull("")
