/*
 * Turns a distance JSON object into a Distance for LegMapper. A missing "text" becomes an empty
 * string, and a missing or non-numeric "value" becomes 0 through optLong.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleDirectionResponse

internal object DistanceMapper : (JSONObject) -> VehicleDirectionResponse.Direction.Route.Leg.Distance {
    override fun invoke(distanceJson: JSONObject): VehicleDirectionResponse.Direction.Route.Leg.Distance {
        val distProp = distanceJson
        val text = distProp.optString("text")
        val value = distProp.optLong("value")
        // Value comes first in the constructor even though text is read first.
        return VehicleDirectionResponse.Direction.Route.Leg.Distance(value, text)
    }
}
