/*
 * Holds a driver-search request's coordinates, POI flag and ride type for JSON, with shared
 * request fields taken from a BaseRequest that Moshi skips as transient.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FindADriverRequest(
        @Json(name = "request_latitude") val latitude: Double,
        @Json(name = "request_longitude") val longitude: Double,
        @Json(name = "include_poi") val include_poi: String = "false",
        @Json(name = "ride_type") val ride_type: Int? = -1,
        @Transient val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
