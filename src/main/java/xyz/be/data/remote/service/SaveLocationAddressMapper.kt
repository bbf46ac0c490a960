/*
 * Builds a saved-location Address from JSON using org.json opt getters, so a missing string key
 * reads as an empty string and a missing id reads as 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SaveLocationResponse.Address

object SaveLocationAddressMapper : (JSONObject) -> Address {
    override fun invoke(payload: JSONObject): Address {
        return Address(
            lat = payload.optString("lat"),
            lng = payload.optString("lng"),
            type = payload.optString("type"),
            id = payload.optLong("id"),
            googlePlaceId = payload.optString("google_place_id")
        )
    }
}
