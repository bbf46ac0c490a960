/*
 * Reads "points" and "color" into a Polyline for each element of RouteMapper's
 * "separated_polyline" list. Its body matches OverviewPolylineMapper, so both produce the same
 * Polyline shape.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleDirectionResponse

internal object SeparatedPolylineMapper : (JSONObject) -> VehicleDirectionResponse.Direction.Route.Polyline {
    override fun invoke(polylineJson: JSONObject): VehicleDirectionResponse.Direction.Route.Polyline {
        return VehicleDirectionResponse.Direction.Route.Polyline(
            polylineJson.optString("points"),
            polylineJson.optString("color")
        )
    }
}
