/*
 * Request parameters for fetching preset messages: user type, service type and client info, with
 * the shared request part built from a passed BaseRequest.
 */
package xyz.be.model.presetmessage

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

/**
 * Moshi generates the adapter; the transient baseRequest is never read from or written to JSON.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class PresetMessageGetParams(
    @Json(name = "user_type")
    val userType: Int,

    @Json(name = "service_type")
    val serviceType: Int,

    @Json(name = "client_info")
    val clientInfo: ClientInfo,

    @Transient
    val baseRequest: BaseRequest = BaseRequest()
): BaseRequest(baseRequest)
