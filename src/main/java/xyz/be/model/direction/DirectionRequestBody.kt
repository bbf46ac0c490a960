/*
 * Request body for a directions call, serialized by Gson under snake_case names. Every field is
 * nullable and defaults to null, so fields left unset are omitted from the JSON unless the Gson
 * instance is set to serialize nulls. Stop points and waypoints are separate lists of coordinates.
 */
package xyz.be.model.direction

import com.google.gson.annotations.SerializedName

data class DirectionRequestBody (

    @SerializedName("operator_id")
    var operatorId: String? = null,

    @SerializedName("origin")
    var origin: LatLngBody? = null,

    @SerializedName("destination")
    var destination: LatLngBody? = null,

    @SerializedName("stop_points")
    var stopPoints: List<LatLngBody>? = null,

    @SerializedName("waypoints")
    var waypoints: List<LatLngBody>? = null,

    @SerializedName("access_token")
    var accessToken: String? = null,

    @SerializedName("vehicle_type")
    var vehicleType: Int? = null,

    @SerializedName("purpose")
    var purpose: PurposeDirection? = null,

    @SerializedName("phase")
    var phase: PhaseDirection? = null

)
