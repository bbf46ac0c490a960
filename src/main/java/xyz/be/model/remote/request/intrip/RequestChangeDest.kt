/*
 * Request for changing a trip's destination: the new drop-off info plus optional engagement and
 * order ids, with the shared request fields taken from a base request.
 */
package xyz.be.model.remote.request.intrip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import xyz.be.model.remote.request.BaseRequest

/**
 * baseRequest is transient, so Moshi skips it. When none is passed, a fresh BaseRequest() is used.
 */
@JsonClass(generateAdapter = true)
data class RequestChangeDest(
    @Json(name = "change_drop_off_info")
    val changeDropOffInfo: ChangeDropOffInfo,
    @Json(name = "engagement_id")
    val engagementId: String? = null,
    @Json(name = "order_id")
    val orderId: Int? = null,
    @Transient
    val baseRequest: BaseRequest = BaseRequest()

) : BaseRequest(baseRequest) {


}
