/*
 * Reads customer feedback. Unlike the Deli mappers, it reads its list with getListMapped rather
 * than getListMappedOrNull, and highlighted_title with optString.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FeedbackFromCustomer
import xyz.be.utils.extension.getListMapped

/** Reads customer feedback with its list of achievements. */
internal object FeedbackFromCustomerMapper : (JSONObject) -> FeedbackFromCustomer {
    /**
     * Each list_achievement element is passed to ListAchievementMapper.
     */
    override fun invoke(json: JSONObject): FeedbackFromCustomer = FeedbackFromCustomer(
        highlightedTitle = json.optString("highlighted_title"),
        listAchievement = json.getListMapped("list_achievement", ListAchievementMapper),
    )
}
