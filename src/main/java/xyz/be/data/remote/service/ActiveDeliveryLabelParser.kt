/*
 * Maps a label object's text, text_color and bg_color strings into a ServiceLabel. Each is read
 * through getStringOrNull rather than optString.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ServiceLabel
import xyz.be.utils.extension.getStringOrNull

object ActiveDeliveryLabelParser : (JSONObject) -> ServiceLabel {

    override fun invoke(label: JSONObject): ServiceLabel = ServiceLabel(
        text = label.getStringOrNull("text"),
        textColor = label.getStringOrNull("text_color"),
        bgColor = label.getStringOrNull("bg_color")
    )
}
