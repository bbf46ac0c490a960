/*
 * Maps a polygon object to a PolygonResponse. The description string is read directly,
 * structured_formatting goes to PolygonStructuredFormattingParser, and each element of the
 * coordinates array goes to CoordinateParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getObjectOrNull

object PolygonParser : (JSONObject) -> GeocodeResponse.PolygonResponse {
    override fun invoke(polygon: JSONObject): GeocodeResponse.PolygonResponse =
        GeocodeResponse.PolygonResponse(
            description = polygon.optString("description"),
            structuredFormatting = polygon.getObjectOrNull(
                "structured_formatting",
                PolygonStructuredFormattingParser
            ),
            coordinates = polygon.getListMapped("coordinates", CoordinateParser)
        )
}
