/*
 * Collects the three feedback reason lists, mapping each element through its own parser. Unlike
 * sub_value in parseKeyValueData, no emptyList fallback is applied, so each field may be null.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FeedbackInfoDTO
import xyz.be.utils.extension.getListMappedOrNull

internal fun parseFeedBackInfo(
    feedbackJson: JSONObject
): FeedbackInfoDTO
        = FeedbackInfoDTO(
    feedBacks = feedbackJson.getListMappedOrNull("bad_feedback_reasons") { parseFeedBacks(it) },
    averageFeedbackReasons = feedbackJson.getListMappedOrNull("average_feedback_reasons") { parseAverageFeedbackReasons(it) },
    goodFeedbackReasons = feedbackJson.getListMappedOrNull("good_feedback_reasons") { parseGoodFeedbackReasons(it) }
)
