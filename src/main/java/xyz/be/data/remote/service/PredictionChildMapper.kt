/*
 * Maps one element of a prediction's children array into PredictionResponse, called through
 * getListMapped from PredictionMapper. It reads the same scalar keys but not children, use_2025,
 * description_secondary or structured_formatting_secondary.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AutocompleteResponse.PredictionResponse
import xyz.be.utils.extension.getObjectOrNull

object PredictionChildMapper : (JSONObject) -> PredictionResponse {
    override fun invoke(payload: JSONObject): PredictionResponse {
        return PredictionResponse(
            description = payload.optString("description"),
            placeId = payload.optString("place_id"),
            structuredFormatting = payload.getObjectOrNull(
                "structured_formatting", ChildStructuredFormattingMapper
            ),
            distanceMeters = payload.optInt("distance_meters"),
            source = payload.optString("source"),
            disable = payload.optBoolean("disable"),
            iconUrl = payload.optString("icon_url"),
            message = payload.optString("message")
        )
    }
}
