/*
 * Wraps a latitude and longitude with the base request into a GeocodeRequest, sends it through
 * apiServices and returns the awaited response.
 */
package xyz.be.core.data.repository

import retrofit2.Response
import xyz.be.model.remote.request.GeocodeRequest
import xyz.be.model.remote.response.GeocodeResponse

internal suspend fun ApiServiceRepositoryIml.geocode(
    latitude: Double,
    longitude: Double
): Response<GeocodeResponse> = run {
    val request = GeocodeRequest(
        latitude = latitude,
        longitude = longitude,
        baseRequest = getBaseRequest()
    )
    apiServices.geocode(request).await()
}
