/*
 * Declares Retrofit 1 endpoints for the adapter RestClient builds with the locale interceptor;
 * Response-returning methods block the calling thread, while getGeoCode returns nothing and
 * delivers its result to the Callback.
 */
package xyz.be.customer.retrofit

import androidx.annotation.Keep
import retrofit.Callback
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.FieldMap
import retrofit.http.FormUrlEncoded
import retrofit.http.POST
import xyz.be.customer.home.models.GeoCodeRequestBody
import xyz.be.customer.home.models.GeoCodeResponse

@Keep
interface ApiService {
    @FormUrlEncoded
    @POST("/v2/add_home_and_work_address")
    fun addHomeAndWorkAddress(@FieldMap params: Map<String, String>): Response


    @POST("/customer/maps/geocode")
    fun getGeoCode(@Body requestBody: GeoCodeRequestBody, callback: Callback<GeoCodeResponse>)


    @FormUrlEncoded
    @POST("/customer/fetch_points_of_interest")
    fun fetchPOIs(@FieldMap params: HashMap<String, Any>): Response
}
