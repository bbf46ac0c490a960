/*
 * Request body that adds an order id to the shared BaseRequest fields. Those fields come from the
 * supplied instance through the copying constructor, and isDelivery resets to 1. Because
 * baseRequest is @Transient, the copied fields serialize at the top level rather than nested.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelOrderReasonRequest(
    @Json(name = "order_id")
    val orderId: Int,

    @Transient
    val baseRequest: BaseRequest = BaseRequest(),
) : BaseRequest(baseRequest)
