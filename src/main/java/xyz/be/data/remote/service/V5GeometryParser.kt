/*
 * Wraps a result's geometry object into a GeometryResponse for V5ResultParser and passes its
 * location sub-object to V5GeoLocationParser. Its output type is the same one GeometryParser
 * produces.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.utils.extension.getObjectOrNull

object V5GeometryParser : (JSONObject) -> GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse {

    override fun invoke(geometry: JSONObject): GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse =
        GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse(
            location = geometry.getObjectOrNull("location", V5GeoLocationParser)
        )
}
