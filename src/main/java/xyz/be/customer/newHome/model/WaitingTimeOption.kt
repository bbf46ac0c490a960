/*
 * Groups nullable time slots with one-way and round-trip vehicle type codes; the declared defaults
 * are null and zero.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class WaitingTimeOption(
    @SerializedName("time_slots")
    var timeSlots: List<TimeSlot>? = null,

    @SerializedName("vehicle_type_one_way")
    var vehicleTypeOneWay: Int = 0,

    @SerializedName("vehicle_type_round_trip")
    var vehicleTypeRoundTrip: Int = 0
)
