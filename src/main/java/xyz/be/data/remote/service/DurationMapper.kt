/*
 * Turns a duration JSON object into a Duration for LegMapper. A missing "text" becomes an empty
 * string, and a missing or non-numeric "value" becomes 0 through optLong.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleDirectionResponse

internal object DurationMapper : (JSONObject) -> VehicleDirectionResponse.Direction.Route.Leg.Duration {
    override fun invoke(durationJson: JSONObject): VehicleDirectionResponse.Direction.Route.Leg.Duration {
        val durProp = durationJson
        val text = durProp.optString("text")
        val value = durProp.optLong("value")
        // Value comes first in the constructor even though text is read first.
        return VehicleDirectionResponse.Direction.Route.Leg.Duration(value, text)
    }
}
