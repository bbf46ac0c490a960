/*
 * Looks up a driver near a coordinate by building a FindADriverRequest from the base request and
 * fixed values, then spreading its fields into separate arguments for apiServices.
 */
package xyz.be.core.data.repository

import retrofit2.Response
import xyz.be.model.remote.request.FindADriverRequest
import xyz.be.model.remote.response.driver.FindADriverResponse

internal suspend fun ApiServiceRepositoryIml.findADriver(
    latitude: Double,
    longitude: Double
): Response<FindADriverResponse> = run {
    val baseRequest = getBaseRequest()


    // The string "false" and 3 are fixed here, so callers cannot choose them.
    val request = FindADriverRequest(
        latitude,
        longitude,
        "false",
        3,
        baseRequest
    )


    // Only the request's fields reach the call, so a field added to FindADriverRequest must also
    // be passed here to be sent.
    apiServices.findADriver(
        request.accessToken,
        latitude,
        longitude,
        request.include_poi,
        request.ride_type,
        request.operatorToken,
        request.operatorId,
        request.clientId,
        request.appVersion,
        request.packageName,
        request.loginType,
        request.deviceType,
        request.integrated,
        request.locale,
        request.userIdentifier,
        request.isDelivery
    ).await()
}
