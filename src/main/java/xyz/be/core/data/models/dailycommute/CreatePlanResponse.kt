/*
 * Response model that pairs an optional title and plan with the BaseResponse fields; both
 * constructor parameters default to null.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class CreatePlanResponse(
    @field:Json(name = "title")
    var title: String? = null,
    @Json(name = "plan")
    val plan: PlanInfo? = null
) : BaseResponse()
