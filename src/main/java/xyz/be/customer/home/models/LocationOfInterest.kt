/*
 * Gson model for a titled group of place results with suggested text; every field is optional and
 * defaults to null.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class LocationOfInterest(
    @SerializedName("addresses")
    var addresses: List<PlaceDetailsResult>? = null,
    @SerializedName("suggested_text")
    var suggestedText: String? = null,
    @SerializedName("title")
    var title: String? = null
)
