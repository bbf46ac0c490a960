/*
 * Reads the coordinates of a place detail's geometry location; an absent or non-numeric
 * coordinate becomes NaN through optDouble.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PlaceDetailResponse

object PlaceDetailLocationParser :
    (JSONObject) -> PlaceDetailResponse.ResultResponse.GeometryResponse.GeoLocationResponse {

    override fun invoke(location: JSONObject): PlaceDetailResponse.ResultResponse.GeometryResponse.GeoLocationResponse =
        PlaceDetailResponse.ResultResponse.GeometryResponse.GeoLocationResponse(
            lat = location.optDouble("lat"),
            lng = location.optDouble("lng")
        )
}
