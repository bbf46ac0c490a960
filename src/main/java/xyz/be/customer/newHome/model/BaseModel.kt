/*
 * Open base for API responses, giving subclasses shared error, log, title and flag fields.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.datastructure.ApiResponseFlags

open class BaseModel{
    @SerializedName(value = "error", alternate = ["message", "error_message"])
    var error: String? = null

    @SerializedName("log")
    var log: String? = null

    @SerializedName(value = "message_title", alternate = ["title"])
    var title: String? = null

    /**
     * Starts at the INVALID_LOCAL flag and keeps it when the JSON has neither "flag" nor "code".
     */
    @SerializedName(value = "flag", alternate = ["code"])
    var flag = ApiResponseFlags.INVALID_LOCAL.flag
}
