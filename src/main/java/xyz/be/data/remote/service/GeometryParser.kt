/*
 * Wraps a result's geometry object into a GeometryResponse and hands its location sub-object to
 * GeoLocationParser. It sits between ResultParser and GeoLocationParser in the parsing chain.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.utils.extension.getObjectOrNull

object GeometryParser : (JSONObject) -> GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse {

    override fun invoke(geometry: JSONObject): GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse =
        GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse(
            location = geometry.getObjectOrNull("location", GeoLocationParser)
        )
}
