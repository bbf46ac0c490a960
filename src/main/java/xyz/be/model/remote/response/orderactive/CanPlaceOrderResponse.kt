/*
 * Declares a Moshi-mapped reply with a nullable error code and nullable popup title, popup message
 * and warning text, all built on BaseResponse.
 */
package xyz.be.model.remote.response.orderactive

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class CanPlaceOrderResponse (
    @Json(name = "error_code")
    val errorCode: Int?,
    @Json(name = "popup_title")
    val popup_title: String?,
    @Json(name = "popup_message")
    val popup_message: String?,
    @Json(name = "warning_message")
    val warning_message: String?,
): BaseResponse()
