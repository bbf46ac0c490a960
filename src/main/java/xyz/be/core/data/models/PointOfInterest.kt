/*
 * Holds a point of interest parsed by Gson and turns it into a SearchResult tagged as an auto-snap
 * result. Coordinates accept either the short or the long JSON key, and missing values become 0.0
 * in both getLatLng and the conversion.
 */
package xyz.be.core.data.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import xyz.be.core.util.Provider
import xyz.be.core.util.Utils

data class PointOfInterest(

        @SerializedName("address")
        val address : String?,

        @SerializedName("content")
        val content : String?,

        @SerializedName(value = "lat", alternate = ["latitude"])
        val lat: Double?,

        @SerializedName(value = "long", alternate = ["longitude"])
        val long: Double?,

        @SerializedName("pid")
        var pid: String?,

        @SerializedName("is_nearby")
        val isNearBy: Boolean,

        @SerializedName("source")
        val source: String

): Serializable {

    /**
     * Returns the address whenever Utils.isEmpty reports content as empty. This same fallback
     * supplies the name in convertToSearchResult.
     */
    fun getContentDisplay(): String? {
        return if (Utils.isEmpty(content)) address else content
    }

    fun getLatLng(): LatLng {
        return LatLng(lat ?: 0.0,
                long ?: 0.0)
    }

    /**
     * These fields are declared in the class body, so data-class equals, hashCode, copy and
     * toString ignore them.
     */
    var label: String? = null
    var vehicleIds: ArrayList<String>? = null

    var formattedAddress: String? = null
    var structuredMainText: String? = null

    /**
     * The result shares this object's vehicleIds list rather than a copy. A point with empty
     * content gets its address as the name.
     */
    fun convertToSearchResult(): SearchResult {
        return SearchResult().apply {
            name = getContentDisplay()
            address = this@PointOfInterest.address
            latitude = this@PointOfInterest.lat ?: 0.0
            longitude = this@PointOfInterest.long ?: 0.0

            sourceStr = this@PointOfInterest.source

            provider = Provider.AUTO_SNAP

            vehicleIds = this@PointOfInterest.vehicleIds
            placeId = this@PointOfInterest.pid
        }
    }
}
