/*
 * Gson-mapped place search reply: a status flag and an optional list of predictions.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class PlaceSearchResponse(
    @SerializedName(value = "flag")
    var flag: Int = 0,

    @SerializedName(value = "predictions")
    @JvmField
    var predictions: List<PredictionsResponse>? = null
)
