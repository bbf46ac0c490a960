/*
 * Reads the same three icon strings as ServiceIconMapper into a ServiceIcon, but is the mapper
 * UtilityItemMapper passes for its service_icon object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ServiceIcon
import xyz.be.utils.extension.getStringOrNull

object UtilityServiceIconMapper : (JSONObject) -> ServiceIcon {

    override fun invoke(iconJson: JSONObject): ServiceIcon =
        ServiceIcon(
            deselected = iconJson.getStringOrNull("deselected"),
            disabled = iconJson.getStringOrNull("disabled"),
            selected = iconJson.getStringOrNull("selected")
        )
}
