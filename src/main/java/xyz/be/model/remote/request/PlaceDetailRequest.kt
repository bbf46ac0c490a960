/*
 * Carries a required place id; the transient baseRequest, defaulting to a new BaseRequest, is
 * passed to the superclass.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
data class PlaceDetailRequest(
  @Json(name = "place_id") val placeId: String,
  @Transient val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
