/*
 * Gson response wrapping SessionData items and a status code, with the message read from "message"
 * or "msg".
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class AvertismentResponse(
    @SerializedName("items")
    val items: List<SessionData>?,
    @SerializedName("code")
    val code: Int,
    @SerializedName(value = "message", alternate = ["msg"])
    val message: String? = null
)
