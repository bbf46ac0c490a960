/*
 * Declares the Retrofit endpoints for deeplink validation, commute plans and fares, delivery
 * banners, payment options and preset messages. RetrofitFactory turns this interface into a live
 * client with its base URL and Moshi converter. The calls come in three styles. Suspend functions
 * that return Response hand back non-2xx replies without throwing. Deferred-returning functions
 * need the coroutine call adapter that the factory installs. Suspend functions that return the
 * body itself throw on a non-2xx reply.
 */
package xyz.be.core.data.remote

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import xyz.be.core.data.models.dailycommute.CreatePlanRequest
import xyz.be.core.data.models.dailycommute.CreatePlanResponse
import xyz.be.core.data.models.dailycommute.FareRequest
import xyz.be.core.data.models.dailycommute.FareResponse
import xyz.be.core.data.models.dailycommute.PlanDetailRequest
import xyz.be.core.data.models.dailycommute.PlanDetailResponse
import xyz.be.core.data.models.dailycommute.PlanListRequest
import xyz.be.core.data.models.dailycommute.PlansResponse
import xyz.be.core.data.models.dailycommute.UpdatePlanRequest
import xyz.be.core.data.models.dailycommute.UpdatePlanResponse
import xyz.be.core.data.models.dailycommute.UpdateRoutesRequest
import xyz.be.core.data.models.dailycommute.WelcomePlanRequest
import xyz.be.core.data.models.dailycommute.WelcomePlanResponse
import xyz.be.core.data.remote.response.presetmessage.PresetMessageResponse
import xyz.be.core.ui.webview.ValidDeepLinkRequest
import xyz.be.core.ui.webview.ValidDeepLinkResponse
import xyz.be.model.presetmessage.PresetMessageCreateParams
import xyz.be.model.presetmessage.PresetMessageGetParams
import xyz.be.model.remote.banner.BannerResponse
import xyz.be.model.remote.request.BaseRequest
import xyz.be.model.remote.request.NewPaymentRequest
import xyz.be.model.remote.response.PaymentOptionResponse

interface GeneralServices {

    /**
     * The leading slash makes this path resolve from the host root instead of under the base URL's
     * path, so the full path is exactly what is written here. The same holds for every path here
     * that starts with a slash.
     */
    @POST("/api/v1/be-configuration/public/validate_redirect_url_deeplink")
    suspend fun checkValidDeeplink(@Body body: ValidDeepLinkRequest) : Response<ValidDeepLinkResponse>

    /**
     * When accessToken is null, Retrofit leaves the access_token header out of the request instead
     * of sending an empty value. This applies to every nullable header in this interface.
     */
    @POST("/api/v1/be-fare/customer/calculate_fare_commute_plan")
    suspend fun calculateFareCommute(@Header("access_token") accessToken: String?,@Body request : FareRequest):  Response<FareResponse>

    @POST("/api/v1/be-trip/customer/create_commute_plan")
    suspend fun createNewPlan(
        @Header("access_token") accessToken: String?,
        @Body request : CreatePlanRequest
    ):  Response<CreatePlanResponse>



    @POST("/api/v1/be-trip/customer/get_commute_plan_list")
    suspend fun getPlanList(
        @Header("access_token") accessToken: String?,
        @Body  planListRequest: PlanListRequest
    ): Response<PlansResponse>

    @POST("/api/v1/be-trip/customer/get_commute_plan")
    suspend fun getPlanDetail(
        @Header("access_token") accessToken: String?,
        @Body  planDetailRequest: PlanDetailRequest
    ): Response<PlanDetailResponse>


    @POST("/api/v1/be-trip/customer/display_commute_plan_intro")
    suspend fun getWelcomePlanInfo(
        @Header("access_token") accessToken: String?,
        @Body  plan: WelcomePlanRequest
    ): Response<WelcomePlanResponse>

    @POST("/api/v1/be-trip/customer/update_commute_plan")
    suspend fun updatePlan(
        @Header("access_token") accessToken: String?,
        @Body  plan: UpdatePlanRequest
    ): Response<UpdatePlanResponse>

    /**
     * Shares UpdatePlanResponse with updatePlan, so both replies are parsed with the same model.
     */
    @POST("/api/v1/be-trip/customer/update_commute_routes")
    suspend fun updateRoutesEventId(
        @Header("access_token") accessToken: String?,
        @Body  plan: UpdateRoutesRequest
    ): Response<UpdatePlanResponse>

    /**
     * With no leading slash, this path is appended to the base URL's path. The method returns a
     * Deferred at once, and callers read the result with await instead of suspending here.
     */
    @POST("be-configuration/customer/get_delivery_banners")
    fun fetchBannerAsync(@Header("access_token") accessToken: String?, @Body request: BaseRequest): Deferred<Response<BannerResponse>>


    /**
     * Unlike fetchBannerAsync, this token is non-null, so Kotlin callers must always supply one.
     */
    @POST("be-user-payment/customer/display_payment_matrix")
    fun fetchNewWalletForDelivery(@Header("access_token") accessToken: String, @Body request: NewPaymentRequest): Deferred<Response<PaymentOptionResponse>>

    /**
     * Returns the parsed body directly, so an HTTP error comes out as an exception from Retrofit
     * and not as a Response to inspect. The same applies to the four preset-message calls below.
     */
    @POST("be-trip/customer/preset_message/get_all_preset_messages")
    suspend fun getPresetMessage(@Body requestBody: PresetMessageGetParams): PresetMessageResponse

    @POST("be-trip/customer/preset_message/create")
    suspend fun createPresetMessage(@Body requestBody: PresetMessageCreateParams): PresetMessageResponse

    @POST("be-trip/customer/preset_message/edit")
    suspend fun editPresetMessage(@Body requestBody: PresetMessageCreateParams): PresetMessageResponse
    /**
     * Edit, delete and sort all send PresetMessageCreateParams as their body, so the request shape
     * is identical and only the path differs.
     */
    @POST("be-trip/customer/preset_message/delete")
    suspend fun deletePresetMessage(@Body requestBody: PresetMessageCreateParams): PresetMessageResponse
    @POST("be-trip/customer/preset_message/sort")
    suspend fun sortPresetMessage(@Body requestBody: PresetMessageCreateParams): PresetMessageResponse
}
