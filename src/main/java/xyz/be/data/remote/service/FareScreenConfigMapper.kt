/*
 * Builds the fare screen's config from a JSON object by copying seven string fields; the object
 * itself is the mapping function.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

object FareScreenConfigMapper :
    (JSONObject) -> DynamicBookingConfigResponse.Screen.FareScreenConfig {
    override fun invoke(fareJson: JSONObject): DynamicBookingConfigResponse.Screen.FareScreenConfig {
        // optString gives an empty string for any missing key, so each of the three inform texts
        // may be empty.
        return DynamicBookingConfigResponse.Screen.FareScreenConfig(
            title = fareJson.optString("title"),
            description = fareJson.optString("description"),
            subTitle = fareJson.optString("sub_title"),
            btnText = fareJson.optString("btn_text"),
            informMessageContent = fareJson.optString("inform_message_content"),
            informText = fareJson.optString("inform_text"),
            informNoteText = fareJson.optString("inform_note_text")
        )
    }
}
