/*
 * Maps one tip suggestion JSON object into a TripTipDetailResponse.TipSuggestion using only opt
 * reads, so no key is required.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TripTipDetailResponse

object TipSuggestionParser : (JSONObject) -> TripTipDetailResponse.TipSuggestion {

    override fun invoke(tipSuggestion: JSONObject): TripTipDetailResponse.TipSuggestion {
        // A missing key falls back to 0 for id and amount, false for is_favorite, and an empty
        // string for image and favorite_icon.
        return TripTipDetailResponse.TipSuggestion(
            id = tipSuggestion.optLong("id"),
            amount = tipSuggestion.optLong("amount"),
            image = tipSuggestion.optString("image"),
            isFavorite = tipSuggestion.optBoolean("is_favorite"),
            favoriteIcon = tipSuggestion.optString("favorite_icon")
        )
    }
}
