/*
 * Request body with client info, a plan id and status, and route configs; only clientInfo has no
 * default, so it alone must be supplied.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePlanRequest(

    @Json(name = "client_info")
    val clientInfo: ClientInfo,
    @Json(name = "plan_id")
    val planId: Long = 0,
    @Json(name = "plan_status")
    val planStatus: Long = 0,
    @Json(name = "route_configs")
    val routes: List<Route> = listOf(),
)
