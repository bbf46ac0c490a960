/*
 * Holds a geocoding reply that Gson fills by JSON key. Keys absent from the payload keep their
 * defaults: flag stays 0 and the rest stay null. The address_full key lands in
 * googleGeocodeResponse.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName
import xyz.be.customer.datastructure.GoogleGeocodeResponse

data class GeoCodeResponse (

        @SerializedName("flag")
        var flag: Int = 0,

        @SerializedName("address")
        var address: String? = null,

        @SerializedName("address_full")
        var googleGeocodeResponse: GoogleGeocodeResponse? = null,

        @SerializedName("location_of_interest")
        var locationOfInterest: LocationOfInterest? = null,

        @SerializedName("source")
        var source: String? = null,

        @SerializedName("in_polygon")
        var inPolygon: Boolean? = null

)
