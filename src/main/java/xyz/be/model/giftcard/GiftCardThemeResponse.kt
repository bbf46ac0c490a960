/*
 * Response body that adds a nullable list of gift card themes, read from themes, and extra info
 * from addn_info to BaseResponse.
 */
package xyz.be.model.giftcard

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class GiftCardThemeResponse(
	@Json(name ="themes")
	val giftCardThemes: List<GiftCardTheme>? = null,
	@Json(name = "addn_info")
	val addn_info: AddNInfo? = null,
) : BaseResponse()
