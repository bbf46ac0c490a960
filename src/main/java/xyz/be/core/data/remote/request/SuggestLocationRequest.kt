/*
 * Request body carrying a suggested coordinate plus the common BaseRequest fields.
 * SuggestLocationRequestJsonAdapter reads and writes it.
 */
package xyz.be.core.data.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class SuggestLocationRequest(
    @Json(name = "suggest_latitude")
    val latitude: Double?,
    @Json(name = "suggest_longitude")
    val longitude: Double?,
    @Transient val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
