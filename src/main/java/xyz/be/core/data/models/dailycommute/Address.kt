/*
 * Describes a saved commute address with three text fields that default to empty strings and two
 * required coordinates, and converts it into a SearchResult for display.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import xyz.be.core.data.models.SearchResult

@JsonClass(generateAdapter = true)
data class Address(
    @Json(name = "location_address_name")
    val locationAddressName: String = "",
    @Json(name = "location_address_label")
    val locationAddressLabel: String = "",
    @Json(name = "location_address")
    val locationAddress: String = "",
    @Json(name = "latitude")
    val latitude: Double,
    @Json(name = "longitude")
    val longitude: Double,
) {

    /**
     * Picks the first non-empty of label, name, then raw address, so an empty label with the name
     * "Home" gives "Home"; if all three are empty it returns the empty address.
     */
    fun getAddressName(): String {
        return if (locationAddressLabel.isNotEmpty()) {
            locationAddressLabel
        } else if (locationAddressName.isNotEmpty()) {
            locationAddressName
        } else {
            locationAddress
        }
    }

    fun toSearchResult(): SearchResult {
        return SearchResult().also {
            it.name = getAddressName()
            it.address = locationAddress
            it.latitude = latitude
            it.longitude = longitude
        }
    }
}
