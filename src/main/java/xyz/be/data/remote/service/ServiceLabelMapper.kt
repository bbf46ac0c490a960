/*
 * Maps the service_label object of an active order into ServiceLabel; text, text_color and
 * bg_color are copied as strings with no color parsing.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ServiceLabel
import xyz.be.utils.extension.getStringOrNull

object ServiceLabelMapper : (JSONObject) -> ServiceLabel {

    override fun invoke(label: JSONObject): ServiceLabel =
        ServiceLabel(
            text = label.getStringOrNull("text"),
            textColor = label.getStringOrNull("text_color"),
            bgColor = label.getStringOrNull("bg_color")
        )
}
