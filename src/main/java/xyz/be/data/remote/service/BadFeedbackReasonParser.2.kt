/*
 * Maps one bad_feedback_reasons element to a nullable string for parseFeedBackInfo.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrNull

internal fun parseFeedBacks(
    it: JSONObject
): String? = it.getStringOrNull("")
