/*
 * Parses a geocode response like AddressFullParser, except that each results element goes to
 * V5ResultParser, which also reads displayed_id.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.utils.extension.getListMapped

object V5AddressFullParser : (JSONObject) -> GeocodeResponse.AddressFullResponse {

    override fun invoke(addressFull: JSONObject): GeocodeResponse.AddressFullResponse =
        GeocodeResponse.AddressFullResponse(
            results = addressFull.getListMapped("results", V5ResultParser)
        )
}
