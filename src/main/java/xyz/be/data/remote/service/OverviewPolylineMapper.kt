/*
 * Reads a polyline object's "points" and "color" into a Polyline for RouteMapper's single
 * "overview_polyline" key. Either field becomes an empty string through optString when it is
 * missing.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleDirectionResponse

internal object OverviewPolylineMapper : (JSONObject) -> VehicleDirectionResponse.Direction.Route.Polyline {
    override fun invoke(polylineJson: JSONObject): VehicleDirectionResponse.Direction.Route.Polyline {
        return VehicleDirectionResponse.Direction.Route.Polyline(
            polylineJson.optString("points"),
            polylineJson.optString("color")
        )
    }
}
