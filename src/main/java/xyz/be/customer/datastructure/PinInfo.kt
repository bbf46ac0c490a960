/*
 * Gson holder for a pin token, null when the JSON omits it.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName

data class PinInfo(
    @SerializedName("pin_token")
    var pinToken: String? = null
)
