/*
 * Declares Retrofit endpoints for delivery tracking, nearby-driver search, saved contacts, place
 * details, trip tips, directions and geocoding. Retrofit generates the implementation from the
 * annotations. Methods that return Deferred need a coroutine call adapter registered on the
 * Retrofit instance, while suspend methods are called directly from coroutines. Results wrapped in
 * Response expose the status and error body of non-2xx replies; suspend methods that return a bare
 * body throw an HttpException on such replies instead.
 */
package xyz.be.core.data.remote

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query
import xyz.be.core.ui.tipfordriver.data.SubmitTipParams
import xyz.be.core.ui.tipfordriver.data.TipDetailRequestParams
import xyz.be.core.ui.tipfordriver.data.TipForDriverResponse
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.DirectionResponse2
import xyz.be.model.remote.request.GeocodeRequest
import xyz.be.model.remote.request.MenusLiveTrackingRequest
import xyz.be.model.remote.request.PlaceDetailRequest
import xyz.be.model.remote.request.savedcontact.SaveContactRequest
import xyz.be.model.remote.request.savedcontact.SaveContactRequest2
import xyz.be.model.remote.response.BaseResponse
import xyz.be.model.remote.response.GeocodeResponse
import xyz.be.model.remote.response.MenusLiveTrackingResponse
import xyz.be.model.remote.response.PlaceDetailResponse
import xyz.be.model.remote.response.driver.FindADriverResponse
import xyz.be.model.remote.response.savedplace.SavedContactResponse

interface ApiServices {

    @POST("delivery_tracking")
    fun menusLiveTracking(
        @Body request: MenusLiveTrackingRequest
    ): Deferred<Response<MenusLiveTrackingResponse>>

    /**
     * Retrofit leaves out any form field whose value is null, so the nullable parameters are
     * optional on the wire. is_delivery and the coordinates are always sent.
     */
    @FormUrlEncoded
    @POST("prebooking/customer/v1/find_nearby_drivers")
    fun findADriver(
        @Field("access_token") accessToken: String?,
        @Field("request_latitude") latitude: Double,
        @Field("request_longitude") longitude: Double,
        @Field("include_poi") include_poi: String,
        @Field("ride_type") ride_type: Int?,
        @Field("operator_token") operatorToken: String?,
        @Field("operator_id") operatorId: String?,
        @Field("client_id") clientId: String?,
        @Field("app_version") appVersion: Int?,
        @Field("customer_package_name") packageName: String?,
        @Field("login_type") loginType: Int?,
        @Field("device_type") deviceType: Int?,
        @Field("integrated") integrated: Int?,
        @Field("locale") locale: String?,
        @Field("user_identifier") userIdentifier: String?,
        @Field("is_delivery") isDelivery: Int
    ): Deferred<Response<FindADriverResponse>>


    @POST("customer/pad_saved_contacts")
    fun postSavedContact(@Body request: SaveContactRequest): Deferred<Response<SavedContactResponse>>

    @HTTP(method = "DELETE", path = "customer/pad_saved_contacts", hasBody = true)
    fun deleteSavedContact(@Body request: SaveContactRequest2): Deferred<Response<SavedContactResponse>>

    /**
     * This returns the body directly, so a non-2xx reply surfaces as an exception. Null query
     * values are left out of the URL.
     */
    @GET("customer/pad_saved_contacts")
    suspend fun getSavedContactV2(
        @Query("access_token") accessToken: String?,
        @Query("calc_latitude") calc_latitude: Double?,
        @Query("cacl_longitude") cacl_longitude: Double?,
        @Query("locale") locale: String?
    ): SavedContactResponse

    @POST("customer/maps/places/details")
    fun getPlaceDetailsById(@Body request: PlaceDetailRequest): Deferred<Response<PlaceDetailResponse>>

    /**
     * Same endpoint as getPlaceDetailsById, but as a suspend function that returns the parsed
     * body, so HTTP errors throw.
     */
    @POST("customer/maps/places/details")
    suspend fun getPlaceDetailsByIdV2(@Body request: PlaceDetailRequest): PlaceDetailResponse

    @POST("customer/get_trip_tip_detail")
    fun getTipDetail(@Body request: TipDetailRequestParams): Deferred<Response<TipForDriverResponse>>

    @POST("customer/make_trip_tip")
    fun submitTip(@Body request: SubmitTipParams): Deferred<Response<BaseResponse>>

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segment of the base URL, unlike the other endpoints here.
     */
    @POST("/customer/maps/direction")
    fun getDirection(@Body requestBody: DirectionRequestBody): Deferred<Response<DirectionResponse2>>

    @POST("customer/maps/geocode")
    fun geocode(@Body request: GeocodeRequest): Deferred<Response<GeocodeResponse>>

    /**
     * Suspend counterpart of geocode that keeps the Response wrapper, so callers check
     * isSuccessful rather than catch HTTP errors.
     */
    @POST("customer/maps/geocode")
    suspend fun getGeoCode(@Body request: GeocodeRequest): Response<GeocodeResponse>
}
