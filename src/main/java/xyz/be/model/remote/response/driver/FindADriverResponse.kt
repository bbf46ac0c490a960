/*
 * Response whose only own field is a nullable data payload, mapped from the JSON data key.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class FindADriverResponse(@field:Json(name = "data") var data: Data?) : BaseResponse()
