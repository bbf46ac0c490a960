/*
 * Success-variant registration response that adds no fields of its own to BaseResponse.
 */
package xyz.be.model.remote.response.shop.club.register

import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
class ShopClubRegisterSuccessResponse: BaseResponse()
