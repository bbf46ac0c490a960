/*
 * Maps one option JSON object to a Screen.Option and is used by MultipleSelectionParser for its
 * options list; a missing name, value, icon_url or title becomes an empty string.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

internal object OptionParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen.Option> {
    override operator fun invoke(option: JSONObject) = DynamicBookingConfigResponse.Screen.Option(
        option.optString("name"),
        option.optString("value"),
        option.optString("icon_url"),
        option.optString("title")
    )
}
