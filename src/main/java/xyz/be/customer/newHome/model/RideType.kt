/*
 * Maps ride kinds to the Gson string codes "0" and "3".
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

enum class RideType {
    @SerializedName("0")
    TRANS,
    @SerializedName("3")
    PAD
}
