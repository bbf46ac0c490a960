/*
 * Request carrying session_id and an optional engagement_id. The Transient baseRequest is not
 * serialized as its own key but is handed to the BaseRequest parent.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class MenusLiveTrackingRequest (
    @Json(name = "session_id") val sessionId: Int,
    @Json(name = "engagement_id") val engagement_id: Int? = null,
    @Transient val baseRequest: BaseRequest = BaseRequest()
):BaseRequest(baseRequest)
