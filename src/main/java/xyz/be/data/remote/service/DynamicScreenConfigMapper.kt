/*
 * Builds the dynamic screen's config from a JSON object by copying six string fields, as a
 * singleton usable wherever a (JSONObject) -> T mapper is expected.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

object DynamicScreenConfigMapper :
    (JSONObject) -> DynamicBookingConfigResponse.Screen.DynamicScreenConfig {
    override fun invoke(dynamicJson: JSONObject): DynamicBookingConfigResponse.Screen.DynamicScreenConfig {
        // optString turns a missing key into an empty string, so none of these fields is null.
        return DynamicBookingConfigResponse.Screen.DynamicScreenConfig(
            title = dynamicJson.optString("title"),
            description = dynamicJson.optString("description"),
            subTitle = dynamicJson.optString("sub_title"),
            btnText = dynamicJson.optString("btn_text"),
            navBarTextColor = dynamicJson.optString("navbar_text_color"),
            navBarBgUrl = dynamicJson.optString("navbar_bg_url")
        )
    }
}
