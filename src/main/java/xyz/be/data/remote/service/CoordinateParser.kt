/*
 * Converts one entry of a polygon's coordinates array into a CoordinateResponse. A missing lat or
 * lng comes out of optDouble as NaN.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse

object CoordinateParser : (JSONObject) -> GeocodeResponse.PolygonResponse.CoordinateResponse {
    override fun invoke(coordinates: JSONObject): GeocodeResponse.PolygonResponse.CoordinateResponse =
        GeocodeResponse.PolygonResponse.CoordinateResponse(
            lat = coordinates.optDouble("lat"),
            lng = coordinates.optDouble("lng")
        )

}
