/*
 * Gson model of a driver position: latitude and longitude as doubles, with integer bearing and
 * eta, each nullable.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DriverLocationResponse(
    @SerializedName("bearing")
    val bearing: Int?,
    @SerializedName("eta")
    val eta: Int?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?
)
