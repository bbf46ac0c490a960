/*
 * Builds the lat/lng pair nested inside PlaceDetailResponse's result geometry from a location
 * object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PlaceDetailResponse

object GeoLocationMapper :
    (JSONObject) -> PlaceDetailResponse.ResultResponse.GeometryResponse.GeoLocationResponse {

    /**
     * optDouble yields NaN for a missing or non-numeric lat or lng, never null.
     */
    override fun invoke(location: JSONObject): PlaceDetailResponse.ResultResponse.GeometryResponse.GeoLocationResponse =
        PlaceDetailResponse.ResultResponse.GeometryResponse.GeoLocationResponse(
            lat = location.optDouble("lat"),
            lng = location.optDouble("lng")
        )
}
