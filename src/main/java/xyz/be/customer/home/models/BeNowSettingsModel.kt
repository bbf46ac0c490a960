/*
 * Gson maps one city and vehicle type's settings from snake_case JSON keys, including an enable
 * flag and a maximum pickup distance.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class BeNowSettingsModel(
    @SerializedName("city_id")
    var cityId: Int,
    @SerializedName("vehicle_type")
    var vehicleType: Int,
    @SerializedName("be_now_enable")
    var beNowEnable: Boolean,
    @SerializedName("max_distance_customer_pickup")
    var maxDistanceCustomerPickup: Int
)
