/*
 * Request body for submitting a destination change, written by a Moshi-generated adapter under the
 * snake_case names in its Json annotations.
 */
package xyz.be.model.changedest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

/**
 * baseRequest only feeds the BaseRequest constructor; Transient keeps it out of the serialized
 * fields.
 */
@JsonClass(generateAdapter = true)
data class SubmitChangeDestPrams(
    @Json(name = "os_version") val osVersion: String?,
    @Json(name = "device_name") val deviceName : String?,
    @Json(name = "unique_device_id") val uniqueDeviceId: String?,
    @Json(name = "ip") val localIP: String?,
    @Json(name = "order_id") val orderId: Int,
    @Json(name = "engagement_id") val engagementId: String,
    @Transient val baseRequest: BaseRequest = BaseRequest(),
) : BaseRequest(baseRequest)
