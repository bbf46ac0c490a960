/*
 * Reads main_text and secondary_text from a polygon's structured_formatting object for
 * PolygonParser. Through optString, an absent key becomes an empty string rather than null.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse

object PolygonStructuredFormattingParser :
    (JSONObject) -> GeocodeResponse.PolygonResponse.StructuredFormattingResponse {
    override fun invoke(structuredFormatting: JSONObject): GeocodeResponse.PolygonResponse.StructuredFormattingResponse =
        GeocodeResponse.PolygonResponse.StructuredFormattingResponse(
            mainText = structuredFormatting.optString("main_text"),
            secondaryText = structuredFormatting.optString("secondary_text")
        )
}
