/*
 * Response whose "data" key holds a nullable EKycIntro list, plus BaseResponse fields.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetKycIntroResponse(
    @Json(name = "data") val data: List<EKycIntro>?,
) : BaseResponse()
