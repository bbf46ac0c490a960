package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

/**
 * Dùng để retrieve danh sách lộ trình (plan list)
 */
@JsonClass(generateAdapter = true)
data class PlanListRequest(
    @Transient val baseRequest: BaseRequest = BaseRequest(),

    @Json(name = "client_info")
    val clientInfo: ClientInfo,
    
    // Offset for pagination
    @Json(name = "offset")
    val offset: Int,
    
    // Limit for pagination
    @Json(name = "limit")
    val limit: Int,
    
    // Plan status filter
    @Json(name = "status")
    val status: Int, // 0: TEMPORARY, 1: ON_GOING, 2: FINISHED, -1: NONE
) : BaseRequest(baseRequest)
