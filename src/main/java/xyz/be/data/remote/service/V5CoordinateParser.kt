/*
 * Converts one element of a polygon's coordinates array into a CoordinateResponse for
 * V5PolygonParser. A lat or lng that is absent or not numeric becomes NaN.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse

object V5CoordinateParser : (JSONObject) -> GeocodeResponse.PolygonResponse.CoordinateResponse {
    override fun invoke(coordinates: JSONObject): GeocodeResponse.PolygonResponse.CoordinateResponse =
        GeocodeResponse.PolygonResponse.CoordinateResponse(
            lat = coordinates.optDouble("lat"),
            lng = coordinates.optDouble("lng")
        )

}
