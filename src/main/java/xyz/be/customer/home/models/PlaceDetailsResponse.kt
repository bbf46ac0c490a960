/*
 * Gson-mapped reply for a place details lookup, holding a status flag, the place, an optional
 * location of interest and a source.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class PlaceDetailsResponse(
    @SerializedName(value = "flag", alternate = ["code"])
    var flag: Int = 0,

    @SerializedName(value = "result")
    @JvmField
    var result: PlaceDetailsResult? = null,

    @SerializedName(value = "location_of_interest")
    var locationOfInterest: LocationOfInterest? = null,

    @SerializedName(value = "source")
    var source: String? = null
)
