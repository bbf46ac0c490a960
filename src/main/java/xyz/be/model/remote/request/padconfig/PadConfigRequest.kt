/*
 * A request carrying an optional latitude and longitude; baseRequest is left out of JSON and
 * passed to the BaseRequest superclass constructor.
 */
package xyz.be.model.remote.request.padconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class PadConfigRequest(
    @Json(name = "latitude") val lat: Double?,
    @Json(name = "longitude") val lng: Double?,
    @Transient val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
