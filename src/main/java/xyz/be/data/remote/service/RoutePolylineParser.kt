/*
 * Reads one polyline entry: "points" fills overviewPolyline and "color" fills color. Both go
 * through optString, so a missing key gives an empty string.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DirectionResponse

class RoutePolylineParser : (JSONObject) -> DirectionResponse.Direction.Route.Polyline {

    override fun invoke(overviewPolyline: JSONObject): DirectionResponse.Direction.Route.Polyline {
        return with(overviewPolyline) {
            DirectionResponse.Direction.Route.Polyline(
                points = optString("points"),
                color = optString("color")
            )
        }
    }
}
