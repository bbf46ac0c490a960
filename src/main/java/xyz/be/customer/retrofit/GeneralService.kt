/*
 * Declares Retrofit 1 geocoding, address, invoice-config and fare calls; each returns Response, so
 * the call blocks its thread and the caller reads the raw body. RestClient builds it with an
 * interceptor that adds access_token when a token exists plus accept-language, and serializes the
 * maps with its Gson instance.
 */
package xyz.be.customer.retrofit

import androidx.annotation.Keep
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST

@Keep
interface GeneralService {

    @POST("/api/v1/be-map-services/v4/customers/geocode")
    fun getGeoCode( @Body params: Map<String, Any?>): Response

    @POST("/api/v1/be-map-services/v5/customers/geocode")
    fun getGeoCodeV5(@Body params: Map<String, Any?>): Response

    /**
     * This header parameter is sent in addition to any access_token the interceptor adds.
     */
    @POST("/api/v1/be-trip/customer/get_search_location_screen_recommend_address")
    fun fetchSearchRecommendAddress(@Header("access_token") authToken: String, @Body params: Map<String, Any?>): Response

    @POST("/api/v1/be-trip/customer/count_skip_inaccurate_saved_address")
    fun countSkipInaccurateSavedAddress(@Body params: Map<String, Any?>): Response


    @GET("/api/v1/be-configuration/customer/get_config_save_invoice")
    fun getConfigSaveInvoiceNextTrip(@Header("access_token") accessToken: String): Response

    @POST("/api/v1/be-engagement/customer/update_request_address")
    fun updateRequestAddress(
        @Body requestAddress: Map<String, Any?>
    ): Response

    @POST("/api/v1/be-fare/customer/calculate_fare")
    fun calculateFare(@Body params: Map<String, Any>): Response

}
