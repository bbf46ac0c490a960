/*
 * Request body for loading one plan's details: a client info object and a numeric plan id, plus
 * the shared request fields BaseRequest carries.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class PlanDetailRequest(
    @Transient val baseRequest: BaseRequest = BaseRequest(),

    @Json(name = "client_info") val clientInfo: ClientInfo,
    @Json(name = "id") val id: Int,

) : BaseRequest(baseRequest)
