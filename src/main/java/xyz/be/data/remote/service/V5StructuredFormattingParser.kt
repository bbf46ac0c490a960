/*
 * Reads main_text and secondary_text from a result's structured_formatting object into the
 * ResultsResponse variant, not the polygon one. Through optString, an absent key becomes an empty
 * string, never null.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse

object V5StructuredFormattingParser :
    (JSONObject) -> GeocodeResponse.AddressFullResponse.ResultsResponse.StructuredFormattingResponse {

    override fun invoke(structuredFormatting: JSONObject): GeocodeResponse.AddressFullResponse.ResultsResponse.StructuredFormattingResponse =
        GeocodeResponse.AddressFullResponse.ResultsResponse.StructuredFormattingResponse(
            mainText = structuredFormatting.optString("main_text"),
            secondaryText = structuredFormatting.optString("secondary_text")
        )
}
