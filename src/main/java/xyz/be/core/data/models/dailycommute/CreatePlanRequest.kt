/*
 * Plan request carrying client info and an optional plan. The BaseRequest goes to the superclass
 * constructor and is @Transient, so it is not serialized as a field.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class CreatePlanRequest(
    @Transient
    val baseRequest: BaseRequest = BaseRequest(),
    @Json(name = "client_info") val clientInfo: ClientInfo,
    @Json(name = "plan") val planInfo: PlanInfo? = null
):BaseRequest(baseRequest)
