/*
 * Like UpdatePlanRequest without a plan status: client info is required, the plan id defaults to 0
 * and route configs default to an empty list.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateRoutesRequest(

    @Json(name = "client_info")
    val clientInfo: ClientInfo,
    @Json(name = "plan_id")
    val planId: Long = 0,
    @Json(name = "route_configs")
    val routes: List<Route> = listOf(),
)
