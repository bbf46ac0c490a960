/*
 * Builds one ResultsResponse from a single geocode result object. Flat fields are read directly,
 * while the structured_formatting and geometry sub-objects go to their own parsers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.utils.extension.getList
import xyz.be.utils.extension.getObjectOrNull

object ResultParser : (JSONObject) -> GeocodeResponse.AddressFullResponse.ResultsResponse {

    /**
     * Missing keys never throw here: optString gives an empty string, optDouble gives NaN and
     * optBoolean gives false. So a result without distance carries NaN rather than zero, and one
     * without is_nearest reads as false.
     */
    override fun invoke(result: JSONObject): GeocodeResponse.AddressFullResponse.ResultsResponse =
        GeocodeResponse.AddressFullResponse.ResultsResponse(
            formattedAddress = result.optString("formatted_address"),
            displayName = result.optString("display_name"),
            structuredFormatting = result.getObjectOrNull(
                "structured_formatting",
                StructuredFormattingParser
            ),
            label = result.optString("label"),
            placeId = result.optString("place_id"),
            geometry = result.getObjectOrNull("geometry", GeometryParser),
            type = result.optString("type"),
            source = result.optString("source"),
            distance = result.optDouble("distance"),
            needToWalk = result.optBoolean("need_to_walk"),
            isNearest = result.optBoolean("is_nearest"),
            vehicleTypes = result.getList("vehicle_types")
        )
}
