/*
 * Parses one speed group. The text fields come from optString and default to an empty string. Each
 * item under selections goes to SpeedSelectionParser through getListMappedOrNull. allowed_vehicles
 * is read as a list through getListOrNull, with no per-item parser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SpeedInfoResponse
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getListOrNull

internal object SpeedGroupParser : (JSONObject) -> SpeedInfoResponse.Group {
    override fun invoke(group: JSONObject): SpeedInfoResponse.Group {
        return SpeedInfoResponse.Group(
            groupTitle = group.optString("group_title"),
            iconLink = group.optString("icon_link"),
            description = group.optString("description"),
            speeds = group.getListMappedOrNull("selections", SpeedSelectionParser),
            allowedVehicles = group.getListOrNull("allowed_vehicles"),
            groupId = group.optString("group_id")
        )
    }
}
