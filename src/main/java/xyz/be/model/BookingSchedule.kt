/*
 * Gson-mapped payload that pairs an optional booking with a numeric flag; every field is nullable
 * and defaults to null.
 */
package xyz.be.model

import com.google.gson.annotations.SerializedName

data class BookingSchedule(
    @SerializedName("booking")
    val bookingSchedule: Booking? = null,

    @SerializedName("flag")
    val flag: Int? = null,
) {
    /**
     * JSON keys driver_name and driver_phone_no map to shorter Kotlin property names.
     */
    data class Booking(
        @SerializedName("id")
        val id: Long? = null,

        @SerializedName("driver_name")
        val driverName: String? = null,

        @SerializedName("driver_phone_no")
        val driverPhone: String? = null,
    )
}
