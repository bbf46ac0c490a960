/*
 * Reads the text, text_color and bg_color keys of a scheduled order's service_label object into a
 * ServiceLabel. ScheduleOrderMapper uses it through getObjectOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ServiceLabel
import xyz.be.utils.extension.getStringOrNull

internal object ScheduleServiceLabelMapper : (JSONObject) -> ServiceLabel {
    override fun invoke(label: JSONObject) =
        ServiceLabel(
            text = label.getStringOrNull("text"),
            textColor = label.getStringOrNull("text_color"),
            bgColor = label.getStringOrNull("bg_color"),
        )
}
