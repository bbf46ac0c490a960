/*
 * Turns a geocode response object into an AddressFullResponse by passing each element of its
 * results array to ResultParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.utils.extension.getListMapped

object AddressFullParser : (JSONObject) -> GeocodeResponse.AddressFullResponse {

    override fun invoke(addressFull: JSONObject): GeocodeResponse.AddressFullResponse =
        GeocodeResponse.AddressFullResponse(
            results = addressFull.getListMapped("results", ResultParser)
        )
}
