/*
 * Converts a recommended-address JSON object into RecommendedAddress, reading the coordinates
 * strictly and the address strings leniently.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedAddress

object RecommendedAddressParser : (JSONObject) -> RecommendedAddress {
  override fun invoke(it: JSONObject): RecommendedAddress {
    // getDouble throws JSONException if "latitude" or "longitude" is missing or not numeric, so an
    // entry without coordinates fails this parse.
    val latitude: Double = it.getDouble("latitude")
    val longitude: Double = it.getDouble("longitude")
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
