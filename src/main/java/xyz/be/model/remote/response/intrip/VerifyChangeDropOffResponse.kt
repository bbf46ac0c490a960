/*
 * Response body adding an optional changed_drop_off_info object, null when absent, to
 * BaseResponse's fields.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class VerifyChangeDropOffResponse(
    @Json(name = "changed_drop_off_info")
    val changedDropOffInfo: ChangedDropOffInfo? = null
) : BaseResponse()
