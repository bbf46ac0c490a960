/*
 * Holds Gson-mapped waiting-time options and looks up the first one that serves a given vehicle
 * type, whether as its one-way or its round-trip type.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class BeFarConfig(
    @SerializedName("waiting_time_options")
    var waitingTimeOptions : List<WaitingTimeOption>? = null,
) {

    fun getWaitingTimeOptionsByVehicleType(vehicleType : Int) : WaitingTimeOption? {
        waitingTimeOptions?.let { list ->
            if (list.isNotEmpty()) {
                for (item : WaitingTimeOption in list) {
                    // List order decides ties, and a null or empty list returns null.
                    if (item.vehicleTypeOneWay == vehicleType || item.vehicleTypeRoundTrip == vehicleType) return item
                }
            }
        }
        return null
    }

}
