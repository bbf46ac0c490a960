/*
 * Maps one speed choice JSON object to a Speed; through the opt defaults, absent keys give an
 * empty title and description, a speed of 0 and isSelected false.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SpeedInfoResponse

internal object SpeedSelectionParser : (JSONObject) -> SpeedInfoResponse.Group.Speed {
    override fun invoke(selection: JSONObject): SpeedInfoResponse.Group.Speed {
        return SpeedInfoResponse.Group.Speed(
            title = selection.optString("title"),
            description = selection.optString("description"),
            speed = selection.optInt("speed"),
            isSelected = selection.optBoolean("is_selected")
        )
    }
}
