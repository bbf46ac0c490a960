/*
 * Decoded banner list response; a missing or null banners key leaves the list null.
 */
package xyz.be.model.remote.banner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class BannerResponse(
    @Json(name = "banners")
    val banners: List<Banner>?
) : BaseResponse()
