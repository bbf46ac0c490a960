/*
 * Maps a polygon object to a PolygonResponse the same way PolygonParser does, but sends
 * structured_formatting to V5PolygonStructuredFormattingParser and each coordinates element to
 * V5CoordinateParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getObjectOrNull

object V5PolygonParser : (JSONObject) -> GeocodeResponse.PolygonResponse {
    override fun invoke(polygon: JSONObject): GeocodeResponse.PolygonResponse =
        GeocodeResponse.PolygonResponse(
            description = polygon.optString("description"),
            structuredFormatting = polygon.getObjectOrNull(
                "structured_formatting",
                V5PolygonStructuredFormattingParser
            ),
            coordinates = polygon.getListMapped("coordinates", V5CoordinateParser)
        )
}
