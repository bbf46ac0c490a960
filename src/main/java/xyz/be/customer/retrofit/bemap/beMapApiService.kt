/*
 * A Retrofit interface that maps place search and details onto POST endpoints with JSON bodies.
 */
package xyz.be.customer.retrofit.bemap

import androidx.annotation.Keep
import retrofit.Callback
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.Header
import retrofit.http.POST
import xyz.be.customer.home.models.PlaceByIdBody
import xyz.be.customer.home.models.PlaceDetailsResponse
import xyz.be.customer.home.models.SearchPlaceBody

@Keep
interface beMapApiService {
    @POST("/v1/customers/places/autocomplete")
    fun searchPlace(
        @Header("ignore_cache") ignoreCache: Boolean,
        @Body body: SearchPlaceBody
    ): Response

    @POST("/v1/customers/places/details")
    fun getPlaceById(@Body body: PlaceByIdBody): Response

    /**
     * Uses the same endpoint as getPlaceById, but the trailing Callback makes Retrofit run it
     * asynchronously and return nothing.
     */
    @POST("/v1/customers/places/details")
    fun placeById(@Body body: PlaceByIdBody,  callback: Callback<PlaceDetailsResponse>)
}
