/*
 * Collects the three feedback-reason arrays of a JSON object into a FeedbackInfoDTO, and each
 * array's elements are handled by their own reason mapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FeedbackInfoDTO
import xyz.be.utils.extension.getListMappedOrNull

internal object FeedbackInfoMapper : (JSONObject) -> FeedbackInfoDTO {
    override fun invoke(feedbackJson: JSONObject): FeedbackInfoDTO {
        // No empty-list fallback is applied, so each list keeps whatever getListMappedOrNull
        // returns for its array.
        return FeedbackInfoDTO(
            badFeedbackReasons = feedbackJson.getListMappedOrNull("bad_feedback_reasons", BadFeedbackReasonMapper),
            averageFeedbackReasons = feedbackJson.getListMappedOrNull("average_feedback_reasons", AverageFeedbackReasonMapper),
            goodFeedbackReasons = feedbackJson.getListMappedOrNull("good_feedback_reasons", GoodFeedbackReasonMapper)
        )
    }
}
