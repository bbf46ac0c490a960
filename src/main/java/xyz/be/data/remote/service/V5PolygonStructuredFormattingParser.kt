/*
 * Reads main_text and secondary_text from a polygon's structured_formatting object for
 * V5PolygonParser. Through optString, either key becomes an empty string when absent.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse

object V5PolygonStructuredFormattingParser :
    (JSONObject) -> GeocodeResponse.PolygonResponse.StructuredFormattingResponse {
    override fun invoke(structuredFormatting: JSONObject): GeocodeResponse.PolygonResponse.StructuredFormattingResponse =
        GeocodeResponse.PolygonResponse.StructuredFormattingResponse(
            mainText = structuredFormatting.optString("main_text"),
            secondaryText = structuredFormatting.optString("secondary_text")
        )
}
