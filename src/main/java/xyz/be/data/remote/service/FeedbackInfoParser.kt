/*
 * Builds a FeedbackInfoDTO from three reason arrays (bad, average and good). Each array is passed
 * to getListMappedOrNull with its own element parser, and each is read by a separate call keyed by
 * its snake_case name.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FeedbackInfoDTO
import xyz.be.utils.extension.getListMappedOrNull

object FeedbackInfoParser : (JSONObject) -> FeedbackInfoDTO {
    override fun invoke(feedbackJson: JSONObject): FeedbackInfoDTO {
        return FeedbackInfoDTO(
            badFeedbackReasons = getListMappedOrNull(feedbackJson, "bad_feedback_reasons", BadFeedbackReasonParser),
            averageFeedbackReasons = getListMappedOrNull(feedbackJson, "average_feedback_reasons", AverageFeedbackReasonParser),
            goodFeedbackReasons = getListMappedOrNull(feedbackJson, "good_feedback_reasons", GoodFeedbackReasonParser)
        )
    }
}

/*
 * Collects the three feedback reason lists, mapping each element through its own parser. Unlike
 * sub_value in parseKeyValueData, no emptyList fallback is applied, so each field may be null.
 */
internal fun parseFeedBackInfo(
    feedbackJson: JSONObject
): FeedbackInfoDTO
        = FeedbackInfoDTO(
    badFeedbackReasons = feedbackJson.getListMappedOrNull("bad_feedback_reasons") { parseFeedBacks(this) },
    averageFeedbackReasons = feedbackJson.getListMappedOrNull("average_feedback_reasons") { parseAverageFeedbackReasons(this) },
    goodFeedbackReasons = feedbackJson.getListMappedOrNull("good_feedback_reasons") { parseGoodFeedbackReasons(this) }
)
