/*
 * Declares a second set of Retrofit endpoints: drop-off changes, price information, order limits,
 * delivery forms shared between sender and recipient, sharing links, gifts, draft orders,
 * cancellation reasons, invoice edits, KYC, thank-you notes and service terms. As in ApiServices,
 * methods that return Deferred depend on a coroutine call adapter. Suspend methods that return
 * Response leave error statuses to the caller, while suspend methods that return a bare body throw
 * on them. The delivery-form calls identify forms by path segments, so ids travel in the URL
 * rather than in the body.
 */
package xyz.be.core.data.remote

import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import xyz.be.core.data.remote.request.SuggestLocationRequest
import xyz.be.core.data.remote.request.deliform.RecipientCreateFormRequest
import xyz.be.core.data.remote.request.deliform.RecipientDeleteFormRequest
import xyz.be.core.data.remote.request.deliform.RecipientVerifyFormRequest
import xyz.be.core.data.remote.request.deliform.SenderCreateFormRequest
import xyz.be.core.data.remote.request.deliform.SenderShareFormRequest
import xyz.be.core.data.remote.response.deliform.FormDetailResponse
import xyz.be.core.data.remote.response.deliform.RecipientCreateFormResponse
import xyz.be.core.data.remote.response.deliform.RecipientVerifyFormResponse
import xyz.be.core.data.remote.response.deliform.SenderCreateFormResponse
import xyz.be.model.changedest.SubmitChangeDestPrams
import xyz.be.model.giftcard.GiftCardThemeResponse
import xyz.be.model.remote.request.BaseRequest
import xyz.be.model.remote.request.CancelOrderReasonRequest
import xyz.be.model.remote.request.EditInvoiceInTripRequest
import xyz.be.model.remote.request.intrip.RequestChangeDest
import xyz.be.model.remote.request.padconfig.PadConfigRequest
import xyz.be.model.remote.request.tksgift.TksGiftRequest
import xyz.be.model.remote.response.BaseResponse
import xyz.be.model.remote.response.CancellationReasonsResponse
import xyz.be.model.remote.response.GetKycIntroResponse
import xyz.be.model.remote.response.GetSharingLinkResponse
import xyz.be.model.remote.response.cancelv2.CancelReasonResponseV2
import xyz.be.model.remote.response.home.savedaddress.SavedDraftResponse
import xyz.be.model.remote.response.home.suggestion.HomeSuggestionResponse
import xyz.be.model.remote.response.intrip.VerifyChangeDropOffResponse
import xyz.be.model.remote.response.orderactive.CanPlaceOrderResponse
import xyz.be.model.remote.response.priceinfo.PriceInfoResponse
import xyz.be.model.remote.response.tnc.TNCResponse

interface ApiServicesAny {

    /**
     * This returns the bare body, so a non-2xx reply throws. It posts to confirm_change_drop_off,
     * while verifyChangeDest below posts to submit_change_drop_off.
     */
    @POST("customer/confirm_change_drop_off")
    suspend fun submitChangeDest(
        @Body submitChangeDestPrams: SubmitChangeDestPrams
    ): BaseResponse

    @POST("customer/submit_change_drop_off")
    suspend fun verifyChangeDest(
        @Body requestChangeDest: RequestChangeDest
    ): VerifyChangeDropOffResponse

    @POST("customer/get_revamped_drop_off")
    suspend fun getRevampedDropOff(@Body request: SuggestLocationRequest): Response<HomeSuggestionResponse>

    @POST("customer/price_informations")
    fun getPriceInfo(@Body padConfigRequest: PadConfigRequest): Deferred<Response<PriceInfoResponse>>

    /**
     * Both coordinates are nullable; Retrofit drops a null query parameter from the URL rather
     * than sending an empty value.
     */
    @GET("customer/can_place_more_order")
    fun canPlaceOrder(
        @Query("access_token") accessToken: String?,
        @Query("latitude") lat: Double?,
        @Query("longitude") lng: Double?
    ): Deferred<Response<CanPlaceOrderResponse>>

    @POST("customer/delivery-form/validate-share-form")
    suspend fun recipientVerifyForm(
        @Body params: RecipientVerifyFormRequest
    ): Response<RecipientVerifyFormResponse>


    /**
     * Returns the same response type as createFormSender and updateFormSender, so callers can read
     * all three results the same way.
     */
    @POST("customer/delivery-form/generate-share-form")
    suspend fun senderGenerateShareForm(
        @Body params: SenderShareFormRequest
    ): Response<SenderCreateFormResponse>

    @POST("customer/delivery-form/recipients")
    suspend fun createFormRecipient(
        @Body params: RecipientCreateFormRequest
    ): Response<RecipientCreateFormResponse>

    @POST("customer/delivery-form/senders")
    suspend fun createFormSender(
        @Body params: SenderCreateFormRequest
    ): Response<SenderCreateFormResponse>



    /**
     * encoded = true inserts the value without percent-encoding, which changes nothing for an Int.
     * The path matches getFormDetailResponse, but this is a POST with a body, so the HTTP method
     * decides whether the form is updated or fetched.
     */
    @POST("customer/delivery-form/form/{form_id}")
    suspend fun updateFormSender(
        @Path(value = "form_id", encoded = true) id: Int,
        @Body params: SenderCreateFormRequest
    ): Response<SenderCreateFormResponse>

    @GET("customer/delivery-form/form/{id}")
    suspend fun getFormDetailResponse(
        @Path(value = "id", encoded = true) id: Int
    ): Response<FormDetailResponse>

    @POST("customer/delivery-form/delete-form/{form_id}")
    suspend fun deleteForm(
        @Path(value = "form_id", encoded = true) id: Int
    ): Response<BaseResponse>

    /**
     * The form detail id travels in the URL, while the status change itself goes in the
     * RecipientDeleteFormRequest body.
     */
    @POST("customer/delivery-form/detail-update-status/{form_detail_id}")
    suspend fun deleteFormProcessing(
        @Path(value = "form_detail_id", encoded = true) id: Int,
        @Body data: RecipientDeleteFormRequest
    ): Response<BaseResponse>

    /**
     * orderId is a non-null Int, so order_id is always sent, whereas a null access token is left
     * out of the query.
     */
    @GET("customer/sharing_link")
    fun getSharingLinkAsync(
        @Query("access_token") accessToken: String?,
        @Query("order_id") orderId: Int
    ): Deferred<Response<GetSharingLinkResponse>>

    //GIFT
    @GET("customer/fetch_gift_info")
    suspend fun fetchGiftInfo(): Response<GiftCardThemeResponse>

    /**
     * The token is the only parameter; a null token drops it from the URL entirely.
     */
    @GET("customer/get_recent_draft_orders")
    fun fetchSavedDraftAsync(
        @Query("access_token") accessToken: String?
    ): Deferred<Response<SavedDraftResponse>>

    /**
     * This path has no customer/ prefix, unlike the V2 method below, which posts to
     * customer/get_cancel_reason with a different request and response type.
     */
    @POST("fetch_cancellation_reasons")
    fun fetchCancellationReasons(@Body request: BaseRequest): Deferred<Response<CancellationReasonsResponse>>

    @POST("customer/get_cancel_reason")
    fun fetchCancellationReasonsV2(@Body request: CancelOrderReasonRequest): Deferred<Response<CancelReasonResponseV2>>

    /**
     * Keeps the Response wrapper, so a rejected edit comes back as an unsuccessful Response rather
     * than an exception.
     */
    @POST("customer/edit_intrip_invoice")
    suspend fun editInTripInvoice(@Body params: EditInvoiceInTripRequest) : Response<BaseResponse>

    //Kyc
    @GET("customer/v2/fetch_kyc_methods")
    fun getKycIntroAsync(@Query("access_token") accessToken: String?): Deferred<Response<GetKycIntroResponse>>

    /**
     * Takes a raw OkHttp RequestBody, so no converter touches it and the caller builds both the
     * body and its content type, for example multipart.
     */
    @POST("customer/v2/submit_kyc")
    fun submitKycV2Async(@Body request: RequestBody): Deferred<Response<BaseResponse>>

    //TKS Gift
    @POST("customer/thank_you_note")
    fun postTksGift(@Body request: TksGiftRequest): Deferred<Response<BaseResponse>>

    //PAD Service TnC
    @GET("customer/v2/get_pad_service_text")
    fun getPadServiceText(): Deferred<Response<TNCResponse>>
}
