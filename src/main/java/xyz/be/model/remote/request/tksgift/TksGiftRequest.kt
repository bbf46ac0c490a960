/*
 * Request body carrying order and delivery ids with optional content. baseRequest is kept out of
 * JSON by @Transient and is passed to the BaseRequest superclass, defaulting to a fresh
 * BaseRequest.
 */
package xyz.be.model.remote.request.tksgift

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class TksGiftRequest(
    @Json(name = "order_id")
    val orderId: Long,
    @Json(name = "delivery_id")
    val deliveryId: Long,
    @Json(name = "content")
    val content: String?,
    @Transient
    val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
