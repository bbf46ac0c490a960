/*
 * Engagement (trip) status codes as the server sends them. The SerializedName values let Gson map
 * each JSON code to a constant, and value keeps the same code as an Int for comparisons with raw
 * push and response fields. BEFORE_REQUEST is the local state of a booking not yet sent, and
 * UNKNOWN__ stands for a status that was never read.
 */
package xyz.be.model.type

import com.google.gson.annotations.SerializedName

enum class EngagementStatus(val value: Int) {
    BEFORE_REQUEST(-1),
    @SerializedName("0")
    REQUESTED(0),
    @SerializedName("1")
    ACCEPTED(1),
    @SerializedName("2")
    STARTED(2),
    @SerializedName("3")
    ENDED(3),
    @SerializedName("4")
    ACCEPTED_THEN_REJECTED(4),
    @SerializedName("5")
    CANCELLED_BY_CUSTOMER(5),
    @SerializedName("6")
    TIMEOUT(6),
    @SerializedName("7")
    CANCELLED_ACCEPTED_REQUEST(7),
    @SerializedName("8")
    REJECTED_BY_SYSTEM(8),
    @SerializedName("14")
    ARRIVED(14),
    UNKNOWN__(-99);

    companion object {
        /**
         * The constant whose code is value, or null for a null or unknown code.
         */
        @JvmStatic
        fun getStatusByValue(value: Int?): EngagementStatus? =
            if (value == null) null else entries.firstOrNull { it.value == value }
    }
}
