/*
 * Request body carrying engagement_id; the transient baseRequest is passed to the BaseRequest
 * superclass constructor and is never serialized.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class TipDetailRequestParams (
    @Json(name = "engagement_id") val engagementId: Int,
    @Transient val baseRequest : BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
