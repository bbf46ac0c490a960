/*
 * Declares the map-services directions call that MapServiceImpl uses for DRAW requests. Its
 * Deferred return depends on the coroutine call adapter that RetrofitFactory installs.
 */
package xyz.be.core.data.remote

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.DirectionResponse2

interface beMapApiService {
    @POST("v2/customers/directions")
    fun getDirection(@Body body: DirectionRequestBody): Deferred<Response<DirectionResponse2>>

}
