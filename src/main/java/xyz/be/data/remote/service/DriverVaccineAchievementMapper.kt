/*
 * Turns a vaccine achievement object into an ItemAchievement. It reads the same four keys as
 * RatingAchievementMapper and ItemAchievementMapper, with identical results.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ItemAchievement

/** Reads the driver's vaccine achievement; missing keys become empty strings. */
internal object DriverVaccineAchievementMapper : (JSONObject) -> ItemAchievement {
    /**
     * optString never returns null here. A number or boolean under one of these keys comes back as
     * its text form.
     */
    override fun invoke(json: JSONObject): ItemAchievement = ItemAchievement(
        backgroundColor = json.optString("background_color"),
        iconUrl = json.optString("icon_url"),
        message = json.optString("message"),
        title = json.optString("title"),
    )
}
