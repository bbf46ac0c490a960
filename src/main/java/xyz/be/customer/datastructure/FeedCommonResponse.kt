/*
 * Shared open base for JSON replies, reading status from flag or code and text from message, error
 * or log.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName

open class FeedCommonResponse {
    @SerializedName(value = "flag", alternate = arrayOf("code"))
    var flag: Int = 0
    @SerializedName(value = "message", alternate = arrayOf("error", "log"))
    var message: String? = null
}
