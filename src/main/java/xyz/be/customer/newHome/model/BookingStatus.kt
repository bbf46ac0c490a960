/*
 * Names the booking status codes. The SerializedName values let Gson map each JSON code to a
 * constant, and status keeps the same code as an Int. The constants are not in numeric order.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

enum class BookingStatus(val status: Int) {
    @SerializedName("0")
    REQUESTED(0),
    @SerializedName("1")
    ACCEPTED(1),
    @SerializedName("8")
    NO_DRIVER_AVAILABLE(8),
    @SerializedName("10")
    RIDE_CANCELLED_BY_OVERLAPPING(10),
    @SerializedName("11")
    RIDE_CANCELLED_BY_PAYMENT_FAILURE(11),
    @SerializedName("7")
    ON_DEMAND_ASSIGNED(7),
    @SerializedName("9")
    ON_DEMAND_REQUESTED(9),
    @SerializedName("14")
    CANCELLED_BY_EKYC(14),
    @SerializedName("15")
    CANCELLED_BY_PROMO_DISABLE(15)
}
