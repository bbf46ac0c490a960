/*
 * Plan list response body with optional flag and message and a plans list that defaults to empty.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json

data class PlansResponse(
  @Json(name = "flag") val flag: Int? = null,
  @Json(name = "message") val message: String? = null,
  @Json(name = "plans") val plans: List<PlanInfo> = emptyList()
)
