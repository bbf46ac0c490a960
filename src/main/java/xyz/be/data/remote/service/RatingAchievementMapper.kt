/*
 * Turns a rating achievement object into an ItemAchievement with optString, so no field of the
 * result is null. The body matches the other three achievement mappers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ItemAchievement

/** Reads the driver's rating achievement; missing keys become empty strings. */
internal object RatingAchievementMapper : (JSONObject) -> ItemAchievement {
    /**
     * Non-string values become their text, so a numeric title of 5 is read as "5".
     */
    override fun invoke(json: JSONObject): ItemAchievement = ItemAchievement(
        backgroundColor = json.optString("background_color"),
        iconUrl = json.optString("icon_url"),
        message = json.optString("message"),
        title = json.optString("title"),
    )
}
