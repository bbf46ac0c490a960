/*
 * Reads lat and lng from a location object into a GeoLocationResponse, the last step under
 * ResultParser and GeometryParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse

object GeoLocationParser :
    (JSONObject) -> GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse.GeoLocationResponse {

    /**
     * An absent or non-numeric coordinate becomes NaN through optDouble, not zero.
     */
    override fun invoke(location: JSONObject): GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse.GeoLocationResponse =
        GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse.GeoLocationResponse(
            lat = location.optDouble("lat"),
            lng = location.optDouble("lng")
        )
}
