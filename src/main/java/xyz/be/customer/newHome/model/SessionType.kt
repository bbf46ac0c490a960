/*
 * Maps section types to integer flags, with Gson codes "1" to "9" matching their flags.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

enum class SessionType(val flag: Int) {
    /**
     * This is the fallback that create returns for unknown flags.
     */
    NONE(0),

    @SerializedName("1")
    TRANS(1),

    @SerializedName("2")
    PAD(2),

    @SerializedName("3")
    SHOPPING(3),

    @SerializedName("4")
    FLIGHT(4),

    @SerializedName("5")
    FOOD(5),

    @SerializedName("6")
    WEBVIEW(6),

    @SerializedName("7")
    POSTPAID_BILL_REMINDER(7),

    @SerializedName("8")
    CLEAN(8),

    @SerializedName("9")
    DYNAMIC(9);

    companion object {
        /**
         * Linear search over all entries. For example, flag 10 returns NONE, and so does flag 0.
         */
        fun create(flag: Int): SessionType {
            return SessionType.values().firstOrNull { it.flag == flag } ?: NONE
        }
    }
}
