/*
 * Builds a Badge from a JSON object's text and two color strings using named arguments, with
 * optString giving empty strings for missing keys.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.LiveActivitiesResponse

internal object BadgeMapper : (JSONObject) -> LiveActivitiesResponse.Badge {
    override fun invoke(badgeJson: JSONObject) = LiveActivitiesResponse.Badge(
        text = badgeJson.optString("text"),
        textColor = badgeJson.optString("text_color"),
        backgroundColor = badgeJson.optString("background_color")
    )
}
