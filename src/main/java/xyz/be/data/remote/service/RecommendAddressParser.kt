/*
 * Produces the same AddressResponse type from the same keys as SearchRecommendAddressParser.
 * Missing strings become empty, a missing lat or lng becomes NaN through optDouble, and a missing
 * distance becomes 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SearchRecommendAddressResponse

internal object RecommendAddressParser : (JSONObject) -> SearchRecommendAddressResponse.AddressResponse {
    override fun invoke(addressResponse: JSONObject): SearchRecommendAddressResponse.AddressResponse {
        return SearchRecommendAddressResponse.AddressResponse(
            address = addressResponse.optString("addr"),
            type = addressResponse.optString("type"),
            lat = addressResponse.optDouble("lat"),
            lng = addressResponse.optDouble("lng"),
            placeId = addressResponse.optString("place_id"),
            iconUrl = addressResponse.optString("icon_url"),
            distance = addressResponse.optInt("distance")
        )
    }
}
