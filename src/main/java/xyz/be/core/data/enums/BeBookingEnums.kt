/*
 * Booking kinds that Gson reads and writes as quoted number strings, each also carrying the same
 * number as an integer flag; only two kinds have display text.
 */
package xyz.be.core.data.enums

import com.google.gson.annotations.SerializedName
import xyz.be.core.util.Utils
import xyz.be.customer.R

enum class BeBookingEnums(val flag: Int) {
    @SerializedName("0")
    NONE(0),

    @SerializedName("1")
    NORMAL(1),

    @SerializedName("2")
    ONE_WAY(2),

    @SerializedName("3")
    ROUND_TRIP(3),

    /**
     * Codes jump from 3 to 5, so a JSON value of "4" matches no constant here.
     */
    @SerializedName("5")
    MULTI_DESTINATION(5),

    @SerializedName("6")
    CHANGE_DESTINATION(6);

    val nameDisplay: String
        get() {
            // Starts empty and is only replaced for ONE_WAY and ROUND_TRIP, so every other kind
            // shows as "".
            var result = ""
            when (this) {
                ONE_WAY -> result = Utils.getString(R.string.one_way)
                ROUND_TRIP -> result = Utils.getString(R.string.round_trip)
                else -> {}
            }
            return result
        }
}
