/*
 * Declares the remote operations the app layer uses for deep links, messaging, contacts,
 * geocoding, deliveries, KYC, wallet, tips and configuration. Most operations take a callback that
 * receives the result and return the coroutine Job running the request, so callers can cancel it.
 * The suspend variants return the result directly instead. Many calls carry a hideErrorDialog flag
 * whose default differs per method. Results are mostly Any?, so callers must check the runtime
 * type before use.
 */
package xyz.be.core.data.repository

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.http.Body
import xyz.be.core.api.ResultV2
import xyz.be.model.remote.response.savedplace.SavedContactResponse
import xyz.be.core.data.remote.response.presetmessage.PresetMessageResponse
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.model.SortPresetMessage
import xyz.be.core.ui.webview.ValidDeepLinkRequest
import xyz.be.core.ui.webview.ValidDeepLinkResponse
import xyz.be.core.ui.tipfordriver.data.TipForDriverResponse
import xyz.be.model.DeliveryRequest
import xyz.be.model.Result
import xyz.be.model.giftcard.GiftCardThemeResponse
import xyz.be.core.data.remote.response.deliform.RecipientVerifyFormResponse
import xyz.be.model.remote.response.home.savedaddress.SavedDraftResponse
import xyz.be.model.remote.response.home.suggestion.HomeSuggestionResponse
import xyz.be.model.remote.response.orderactive.CanPlaceOrderResponse
import xyz.be.model.remote.response.BaseResponse
import xyz.be.model.changedest.RequestChangeDestParam
import xyz.be.model.remote.response.intrip.VerifyChangeDropOffResponse
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.DirectionResponse2
import xyz.be.model.direction.PurposeDirection
import xyz.be.model.remote.request.GeocodeRequest
import xyz.be.model.remote.request.savedcontact.SaveContactRequest
import xyz.be.model.remote.response.GeocodeResponse
import xyz.be.model.remote.response.MenusLiveTrackingResponse
import xyz.be.model.remote.response.driver.FindADriverResponse

/**
 * Defaults declared here apply to every call made through this interface, and implementations
 * cannot redeclare them, so changing a default changes it for all callers.
 */
interface ApiServiceRepository {
    /**
     * The callback receives whatever the implementation produces, possibly null, and the returned
     * Job may itself be null.
     */
    fun validateDeepLink(request: ValidDeepLinkRequest, callback: (result: Result<ValidDeepLinkResponse>) -> Unit): Job?
    fun checkCanPlaceOrder(latitude: Double?, longitude: Double?, callback: (result: Result<CanPlaceOrderResponse>) -> Unit): Job
    fun getHomeSuggestions(latLng: LatLng?, callback: (result: Result<HomeSuggestionResponse>) -> Unit): Job
    fun getSavedDraftOrders(hideErrorDialog: Boolean, callback: (result: Result<SavedDraftResponse>) -> Unit): Job
    fun verifyDeliFormSender(deliFormId: String, callback: (result: Result<RecipientVerifyFormResponse>) -> Unit): Job
    fun sendDeliveryMessage(
        hideErrorDialog: Boolean,
        orderId: Long,
        deliverId: Long,
        content: String,
        callback: (result: Any?) -> Unit
    ): Job?

    fun updateContact(
        hideErrorDialog: Boolean,
        request: SaveContactRequest,
        callback: (result: Any?) -> Unit
    ): Job?

    suspend fun saveContactDetails(hideErrorDialog: Boolean, request: SaveContactRequest): Any?

    fun saveContact(hideErrorDialog: Boolean, request: SaveContactRequest, callback: (result: Any?) -> Unit): Job?

    /** Deletes the saved contact with the request's address id. */
    fun deleteContact(hideErrorDialog: Boolean, request: SaveContactRequest, callback: (result: Any?) -> Unit): Job?
    suspend fun sendPresetMessage(param: PresetMessageItem): ResultV2<PresetMessageResponse>
    fun geocode(
        latitude: Double,
        longitude: Double,
        hideErrorDialog: Boolean = true,
        callback: (result: Any?) -> Unit
    ): Job?

    fun fetchCancellationReasonsV2(
        orderId: Int,
        hideErrorDialog: Boolean = true,
        callback: (result: Any?) -> Unit
    ): Job?

    fun fetchCancellationReasons(hideErrorDialog: Boolean = false, callback: (result: Any?) -> Unit): Job?

    fun fetchPickupEstimate(
        pickupLatitude: Double,
        pickupLongitude: Double,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job?

    suspend fun getGeoCode(@Body request: GeocodeRequest): GeocodeResponse

    /**
     * Suspend form: the caller's coroutine waits for the result rather than receiving a callback.
     */
    suspend fun fetchPlaceDetails(placeId: String): Any?

    suspend fun deletePresetMessage(param: PresetMessageItem): ResultV2<PresetMessageResponse>
    suspend fun updatePresetMessage(param: PresetMessageItem): ResultV2<PresetMessageResponse>
    suspend fun sortPresetMessages(param: SortPresetMessage): ResultV2<PresetMessageResponse>

    fun fetchNearbyPlaces(
        latitude: Double?,
        longitude: Double?,
        callback: (result: Any?) -> Unit
    ): Job?

    fun fetchByLatLng(latLng: LatLng, callback: (result: Any?) -> Unit): Job?

    fun fetchBookingDetail(id: Int, callback: (result: Any?) -> Unit): Job?
    fun fetchOrderById(id: Int, callback: (result: Any?) -> Unit): Job?
    fun fetchEngagementById(id: Int, callback: (result: Any?) -> Unit): Job?
    fun fetchSessionEngagement(
        sessionId: Int,
        engagement_id: Int?,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job?
    fun fetchDirections(
        requestBody: DirectionRequestBody,
        purpose: PurposeDirection,
        callback: (result: Any?) -> Unit
    ): Job?

    fun createDelivery(deliveryRequest: DeliveryRequest, callback: (result: Any?) -> Unit): Job?
    fun createDeliveryWithAfsk(
        deliveryRequest: DeliveryRequest,
        afsk: String,
        callback: (result: Any?) -> Unit
    ): Job?
    fun updateDelivery(
        id: Int,
        deliveryRequest: DeliveryRequest,
        callback: (result: Any?) -> Unit
    ): Job?

    fun getKycIntro(hideErrorDialog: Boolean = false, callback: (result: Any?) -> Unit): Job?

    fun getSharingLink(orderId: Int, hideErrorDialog: Boolean = true, callback: (result: Any?) -> Unit): Job?

    suspend fun calculateFare(calc_latitude: Double, calc_longitude: Double): ResultV2<SavedContactResponse>

    suspend fun checkUserService(userType: Int, serviceType: Int): ResultV2<PresetMessageResponse>

    /**
     * engagementId is a String here, while other methods take engagement ids as Int.
     */
    suspend fun submitLocalIp(orderId: Int, engagementId: String, localIP: String): Any?

    /** Flow form of [submitLocalIp]: emits its one result. */
    fun reportLocalIp(orderId: Int, engagementId: String, localIP: String): Flow<Any> =
        flow { emit(submitLocalIp(orderId, engagementId, localIP) ?: Unit) }

    fun uploadKycDocuments(
        frontImages: List<Any>,
        backImages: List<Any>,
        faceImages: List<Any>,
        documentType: Int,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job?

    fun fetchConfigValue(key: String, callback: (result: Any?) -> Unit): Job?
    fun getPadServiceText(hideErrorDialog: Boolean = false, callback: (result: Any?) -> Unit): Job
    /**
     * Unlike most methods above, this one and the ones that follow return a non-null Job.
     */
    fun fetchWalletBalance(hideErrorDialog: Boolean, callback: (result: Any?) -> Unit): Job
    /**
     * hideErrorDialog defaults to true here, whereas getKycIntro and fetchCancellationReasons
     * default it to false.
     */
    fun fetchBanners(hideErrorDialog: Boolean = true, callback: (result: Any?) -> Unit): Job
    /**
     * serviceType is passed as a String, unlike the Int serviceType of checkUserService.
     */
    fun fetchNewWalletOfDelivery(
        serviceType: String,
        hideErrorDialog: Boolean = true,
        callback: (result: Any?) -> Unit
    ): Job

    /**
     * repeat and invoice are two independent flags taken alongside the order and invoice ids.
     */
    fun reorderInvoice(
        orderId: Int,
        invoiceId: Int,
        repeat: Boolean,
        invoice: Boolean,
        callback: (result: Any?) -> Unit
    ): Job

    /**
     * Takes hideErrorDialog first, ahead of engagementId, so positional callers must keep that
     * order.
     */
    fun fetchTipOptions(hideErrorDialog: Boolean, engagementId: Int, callback: (result: Result<TipForDriverResponse>) -> Unit): Job
    /**
     * tipSuggestionId may be null, while tipMessage must always be given, even if empty.
     */
    fun submitTip(
        hideErrorDialog: Boolean,
        engagementId: Int,
        tipAmount: Int,
        tipSuggestionId: Int?,
        tipMessage: String?,
        callback: (result: Result<BaseResponse>) -> Unit
    ): Job

    /**
     * The parameter is named callback but is the request object; the result is the change-drop-off
     * response.
     */
    suspend fun changeDestination(
        callback: RequestChangeDestParam
    ): ResultV2<VerifyChangeDropOffResponse>

    /**
     * Returns a nullable Job, like the other fetch-by-id methods.
     */
    fun fetchDeliveryInfo(
        id: Int,
        callback: (result: Any?) -> Unit
    ): Job?

    fun fetchHomeConfig(
        callback: (result: Result<GiftCardThemeResponse>) -> Unit
    ): Job

    /**
     * The delivery tracking of one session (refund message, insurance, drop-off change info).
     */
    fun getMenusLiveTracking(
        sessionId: Int,
        engagementId: Int?,
        hideErrorDialog: Boolean,
        callback: (result: Result<MenusLiveTrackingResponse>) -> Unit
    ): Job

    /**
     * Nearby drivers and the city's marker images around a pickup point.
     */
    fun findADriver(
        latitude: Double,
        longitude: Double,
        hideErrorDialog: Boolean,
        callback: (result: Result<FindADriverResponse>) -> Unit
    ): Job

    /**
     * Like fetchDirections, with the route handed to the callback as a DirectionResponse2.
     */
    fun getDirection(
        requestBody: DirectionRequestBody,
        purpose: PurposeDirection,
        callback: (result: Result<DirectionResponse2>) -> Unit
    ): Job
}
