/*
 * Declares the request body for a shop club registration, with three required JSON fields and
 * shared base request data.
 */
package xyz.be.model.remote.request.shopclub.register

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class ShopClubRegisterRequest(
		@Json(name = "seller_club_name") val sellerClubName : String,
		@Json(name = "registered_category") val  registeredCategory : List<String>,
		@Json(name = "registered_order_frequency") val registeredOrderFrequency : String,
		@Transient val baseRequest: BaseRequest = BaseRequest()
): BaseRequest(baseRequest)
