/*
 * Maps one autocomplete prediction JSON object into PredictionResponse, handing nested objects to
 * the structured formatting mappers and the children array to PredictionChildMapper. Scalar keys
 * go through org.json opt getters, so missing strings read as empty, numbers as 0 and booleans as
 * false.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AutocompleteResponse.PredictionResponse
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getObjectOrNull

object PredictionMapper : (JSONObject) -> PredictionResponse {
    override fun invoke(payload: JSONObject): PredictionResponse {
        return PredictionResponse(
            description = payload.optString("description"),
            placeId = payload.optString("place_id"),
            structuredFormatting = payload.getObjectOrNull(
                "structured_formatting", PrimaryStructuredFormattingMapper
            ),
            children = payload.getListMapped("children", PredictionChildMapper),
            distanceMeters = payload.optInt("distance_meters"),
            source = payload.optString("source"),
            disable = payload.optBoolean("disable"),
            iconUrl = payload.optString("icon_url"),
            message = payload.optString("message"),
            use2025 = payload.optBoolean("use_2025"),
            descriptionSecondary = payload.optString("description_secondary"),
            structuredFormattingSecondary = payload.getObjectOrNull(
                "structured_formatting_secondary", SecondaryStructuredFormattingMapper
            )
        )
    }
}
