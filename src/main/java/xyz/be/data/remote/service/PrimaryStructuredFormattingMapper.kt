/*
 * Maps the object under a prediction's structured_formatting key into StructuredFormattingResponse
 * for PredictionMapper; optString turns a missing main_text or secondary_text into an empty
 * string.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AutocompleteResponse.PredictionResponse.StructuredFormattingResponse

object PrimaryStructuredFormattingMapper : (JSONObject) -> StructuredFormattingResponse {
    override fun invoke(payload: JSONObject): StructuredFormattingResponse {
        return StructuredFormattingResponse(
            mainText = payload.optString("main_text"),
            secondaryText = payload.optString("secondary_text")
        )
    }
}
