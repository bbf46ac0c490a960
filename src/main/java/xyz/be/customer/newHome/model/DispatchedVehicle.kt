/*
 * Gson reads a vehicle type id, with optional vehicle and route names, from JSON.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class DispatchedVehicle(
    @SerializedName("vehicle_type")
    val vehicleType: Long,
    @SerializedName("vehicle_name")
    val vehicleName: String? = null,
    @SerializedName("route_name")
    val routeName: String? = null
)
