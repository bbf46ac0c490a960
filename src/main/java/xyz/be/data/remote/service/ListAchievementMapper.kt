/*
 * Turns one element of customer feedback's list_achievement array into an ItemAchievement.
 * FeedbackFromCustomerMapper applies it to each element.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ItemAchievement

/** Reads an achievement of customer feedback; missing keys become empty strings. */
internal object ListAchievementMapper : (JSONObject) -> ItemAchievement {
    /**
     * optString gives every field a non-null string. Non-string values are converted to their
     * text.
     */
    override fun invoke(json: JSONObject): ItemAchievement = ItemAchievement(
        backgroundColor = json.optString("background_color"),
        iconUrl = json.optString("icon_url"),
        message = json.optString("message"),
        title = json.optString("title"),
    )
}
