/*
 * Registration response that declares no fields beyond those BaseResponse supplies.
 */
package xyz.be.model.remote.response.shop.club.register

import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
class ShopClubRegisterResponse: BaseResponse()
