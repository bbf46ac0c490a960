/*
 * Maps one address suggestion JSON object to an AddressResponse. The strings default to empty
 * through optString, lat and lng come from optDouble and become NaN when missing, and distance
 * comes from optInt and becomes 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SearchRecommendAddressResponse

internal object SearchRecommendAddressParser : (JSONObject) -> SearchRecommendAddressResponse.AddressResponse {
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
