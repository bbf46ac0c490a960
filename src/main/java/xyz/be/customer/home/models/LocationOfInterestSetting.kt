/*
 * Parcelable Gson model holding one place, a confirmation text and an is_nearest flag.
 * getSearchResult turns the stored place into a core SearchResult for callers that work with
 * search results.
 */
package xyz.be.customer.home.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import xyz.be.core.data.models.SearchResult

@Parcelize
data class LocationOfInterestSetting(
    @SerializedName("address")
    var addresses: PlaceDetailsResult? = null,
    @SerializedName("confirmation_text")
    var confirmationText: String? = null,
    @SerializedName("is_nearest")
    var isNearest: Boolean? = null
) : Parcelable {
    /**
     * Returns null when no place is set. Otherwise it copies the place's id, name and formatted
     * address into a new SearchResult.
     */
    fun getSearchResult(): SearchResult? {
        if (addresses != null) {
            val searchResult = SearchResult()
            searchResult.placeId = addresses?.id
            searchResult.name = addresses?.name
            searchResult.address = addresses?.formattedAddress
            // If geometry or location is missing, latitude and longitude fall back to 0.0 instead
            // of null, so such a place maps to coordinates 0.0, 0.0.
            searchResult.latitude = addresses?.geometry?.location?.lat ?: 0.0
            searchResult.longitude = addresses?.geometry?.location?.lng ?: 0.0
            return searchResult
        }
        return null
    }
}
