/*
 * Reads the deselected, disabled and selected strings of a service_icon object into a ServiceIcon;
 * DataMapper uses it for each data entry.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ServiceIcon
import xyz.be.utils.extension.getStringOrNull

object ServiceIconMapper : (JSONObject) -> ServiceIcon {

    override fun invoke(iconJson: JSONObject): ServiceIcon =
        ServiceIcon(
            deselected = iconJson.getStringOrNull("deselected"),
            disabled = iconJson.getStringOrNull("disabled"),
            selected = iconJson.getStringOrNull("selected")
        )
}
