/*
 * Builds a ResultsResponse from one result object the same way ResultParser does, but uses V5
 * parsers for nested objects and adds displayed_id.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.utils.extension.getList
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object V5ResultParser : (JSONObject) -> GeocodeResponse.AddressFullResponse.ResultsResponse {

    /**
     * Missing keys never throw: strings default to empty, distance to NaN, and need_to_walk and
     * is_nearest to false. Only displayed_id is read through getStringOrNull instead of optString.
     */
    override fun invoke(result: JSONObject): GeocodeResponse.AddressFullResponse.ResultsResponse =
        GeocodeResponse.AddressFullResponse.ResultsResponse(
            formattedAddress = result.optString("formatted_address"),
            displayName = result.optString("display_name"),
            structuredFormatting = result.getObjectOrNull(
                "structured_formatting",
                V5StructuredFormattingParser
            ),
            label = result.optString("label"),
            placeId = result.optString("place_id"),
            geometry = result.getObjectOrNull("geometry", V5GeometryParser),
            type = result.optString("type"),
            source = result.optString("source"),
            distance = result.optDouble("distance"),
            needToWalk = result.optBoolean("need_to_walk"),
            isNearest = result.optBoolean("is_nearest"),
            vehicleTypes = result.getList("vehicle_types"),
            placeIdForTracking = result.getStringOrNull("displayed_id")
        )
}
