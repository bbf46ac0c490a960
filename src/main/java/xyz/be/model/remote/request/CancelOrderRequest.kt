/*
 * Request body for cancelling an order, serialized by Moshi under the given Json key names.
 * order_id is required, while baseRequest is Transient, so it is left out of the JSON and passed
 * to the BaseRequest parent constructor instead.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class CancelOrderRequest(
    @Json(name = "order_id") val orderId: Int,
    @Json(name = "redispatch") val redispatch: Int?,
    @Json(name = "session_id") val sessionId: Int? = null,
    @Json(name = "is_time_out") val isTimeOut: Boolean? = null,
    @Json(name = "reasons") val reasons: String? = null,
    @Transient val baseRequest: BaseRequest = BaseRequest(),
) : BaseRequest(baseRequest)
