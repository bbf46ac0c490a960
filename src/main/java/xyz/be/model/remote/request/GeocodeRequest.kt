/*
 * Carries a latitude and longitude; baseRequest, kept out of JSON by @Transient, seeds the
 * BaseRequest superclass.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeocodeRequest(
    val latitude: Double,
    val longitude: Double,
    @Transient
    val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
