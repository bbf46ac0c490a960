/*
 * Builds the intro screen's config from a JSON object, holding only a title and a zone id.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

object IntroScreenConfigMapper :
    (JSONObject) -> DynamicBookingConfigResponse.Screen.IntroScreenConfig {
    override fun invoke(introJson: JSONObject): DynamicBookingConfigResponse.Screen.IntroScreenConfig {
        // optString returns a numeric zone_id as text, so 12 in the JSON becomes "12".
        return DynamicBookingConfigResponse.Screen.IntroScreenConfig(
            title = introJson.optString("title"),
            zoneId = introJson.optString("zone_id")
        )
    }
}
