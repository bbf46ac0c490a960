/*
 * Maps one selectable option from JSON into its name, value, icon and title strings, using a
 * singleton mapper object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

object OptionMapper : (JSONObject) -> DynamicBookingConfigResponse.Screen.Option {
    override fun invoke(option: JSONObject): DynamicBookingConfigResponse.Screen.Option {
        // Any missing key becomes an empty string through optString.
        return DynamicBookingConfigResponse.Screen.Option(
            name = option.optString("name"),
            value = option.optString("value"),
            iconUrl = option.optString("icon_url"),
            title = option.optString("title")
        )
    }
}
