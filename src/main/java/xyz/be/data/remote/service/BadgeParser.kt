/*
 * Copies a badge's text and its two color values as raw strings; any absent key becomes an empty
 * string, and no color is parsed or validated here.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.LiveActivitiesResponse

/**
 * Badge text and colors
 */
internal object BadgeParser :
    Function1<JSONObject, LiveActivitiesResponse.Badge> {

    override operator fun invoke(badgeJson: JSONObject) =
        LiveActivitiesResponse.Badge(
            badgeJson.optString("text"),
            badgeJson.optString("text_color"),
            badgeJson.optString("background_color")
        )
}
