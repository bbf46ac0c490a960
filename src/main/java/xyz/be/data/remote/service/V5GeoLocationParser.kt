/*
 * Reads lat and lng from a location object into a GeoLocationResponse for V5GeometryParser. A key
 * that is absent or not numeric yields NaN through optDouble, so a missing point reads as NaN, not
 * zero.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse

object V5GeoLocationParser :
    (JSONObject) -> GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse.GeoLocationResponse {

    override fun invoke(location: JSONObject): GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse.GeoLocationResponse =
        GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse.GeoLocationResponse(
            lat = location.optDouble("lat"),
            lng = location.optDouble("lng")
        )
}
