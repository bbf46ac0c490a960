/*
 * Reads the same four keys in the same way as RecommendedAddressParser and produces the same
 * RecommendedAddress type.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedAddress

object RecommendedAddressAltParser : (JSONObject) -> RecommendedAddress {
  override fun invoke(it: JSONObject): RecommendedAddress {
    val latitude: Double = it.getDouble("latitude")
    val longitude: Double = it.getDouble("longitude")
    // optString falls back to a default for missing address strings, while the getDouble calls
    // above throw.
    val locationAddress: String = it.optString("location_address")
    val locationSavedAddress: String = it.optString("location_saved_address")
    return RecommendedAddress(
      latitude = latitude,
      longitude = longitude,
      baseAddress = locationAddress,
      savedAddress = locationSavedAddress,
    )
  }
}
