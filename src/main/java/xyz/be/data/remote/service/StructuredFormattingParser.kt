/*
 * Reads main_text and secondary_text into a StructuredFormattingResponse with optString. Unlike
 * getString, optString returns an empty string for a missing key instead of throwing.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse

object StructuredFormattingParser: (JSONObject) -> GeocodeResponse.AddressFullResponse.ResultsResponse.StructuredFormattingResponse  {
    override fun invoke(structuredFormatting: JSONObject) = GeocodeResponse.AddressFullResponse.ResultsResponse.StructuredFormattingResponse(
        mainText = structuredFormatting.optString("main_text"),
        secondaryText = structuredFormatting.optString("secondary_text")
    )
}
