/*
 * Gson reads the string values "0" through "4" into these five ordered steps through
 * SerializedName.
 */
package xyz.be.customer.datastructure.enums

import com.google.gson.annotations.SerializedName

enum class beFarStep {
    @SerializedName("0")
    INIT,

    @SerializedName("1")
    IN_GOING_FORTH_TRIP,

    @SerializedName("2")
    WAITING_FOR_COMEBACK,

    @SerializedName("3")
    IN_GOING_BACK_TRIP,

    @SerializedName("4")
    END
}
