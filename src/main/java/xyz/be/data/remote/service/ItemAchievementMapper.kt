/*
 * Turns one achievement object into an ItemAchievement with optString. Its body is identical to
 * the rating, vaccine and customer-feedback achievement mappers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ItemAchievement

/** Reads a driver achievement item; missing keys become empty strings. */
internal object ItemAchievementMapper : (JSONObject) -> ItemAchievement {
    /**
     * Each field is a string even when the JSON holds a number; for example, 5 becomes "5".
     */
    override fun invoke(json: JSONObject): ItemAchievement = ItemAchievement(
        backgroundColor = json.optString("background_color"),
        iconUrl = json.optString("icon_url"),
        message = json.optString("message"),
        title = json.optString("title"),
    )
}
