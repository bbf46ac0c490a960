/*
 * Moshi model wrapping an optional "data" payload in a BaseResponse subclass; missing data stays
 * null.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class FormDetailResponse(
    @Json(name = "data")
    val data: Data? = null
) : BaseResponse()
