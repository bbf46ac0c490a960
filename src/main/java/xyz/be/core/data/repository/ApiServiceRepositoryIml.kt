/*
 * The Retrofit-backed ApiServiceRepository. Every request carries a BaseRequest filled from the
 * current ClientInfo (access token, operator, client, app version, locale, user). Callback
 * members run on the main dispatcher: the callback first receives Result.Loading, then
 * Result.Success with the response body, Result.ErrorFlag with a body whose flag is set and is not
 * ACTION_COMPLETE, or Result.Error with the failure (an unsuccessful HTTP status becomes a
 * retrofit2.HttpException). Members whose backend call is not declared in
 * ApiServices, ApiServicesAny or GeneralServices deliver Result.Error with an
 * UnsupportedOperationException that names the member. The extension files beside this one reach
 * the same services through the properties below.
 */
package xyz.be.core.data.repository

import xyz.be.core.util.ImageCompression
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import retrofit2.Response
import xyz.be.core.api.ResultV2
import xyz.be.model.remote.response.savedplace.SavedContactResponse
import xyz.be.core.data.remote.ApiServices
import xyz.be.core.data.remote.ApiServicesAny
import xyz.be.core.data.remote.GeneralServices
import xyz.be.core.data.remote.IMapService
import xyz.be.core.data.remote.response.presetmessage.PresetMessageResponse
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.model.SortPresetMessage
import xyz.be.core.ui.tipfordriver.data.SubmitTipParams
import xyz.be.core.ui.tipfordriver.data.TipDetailRequestParams
import xyz.be.core.ui.tipfordriver.data.TipForDriverResponse
import xyz.be.core.ui.webview.ValidDeepLinkRequest
import xyz.be.core.ui.webview.ValidDeepLinkResponse
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.model.DeliveryRequest
import xyz.be.model.Result
import xyz.be.model.giftcard.GiftCardThemeResponse
import xyz.be.core.data.remote.response.deliform.RecipientVerifyFormResponse
import xyz.be.core.data.remote.request.deliform.RecipientCreateFormRequest
import xyz.be.core.data.remote.request.deliform.RecipientDeleteFormRequest
import xyz.be.core.data.remote.request.deliform.SenderCreateFormRequest
import xyz.be.core.data.remote.request.deliform.SenderShareFormRequest
import xyz.be.model.remote.response.home.savedaddress.SavedDraftResponse
import xyz.be.model.remote.response.home.suggestion.HomeSuggestionResponse
import xyz.be.model.remote.response.orderactive.CanPlaceOrderResponse
import xyz.be.core.data.remote.request.SuggestLocationRequest
import xyz.be.model.remote.request.recipientVerifyFormResponse
import xyz.be.model.remote.request.submitChangeDestData
import xyz.be.model.changedest.RequestChangeDestParam
import xyz.be.model.remote.request.intrip.ChangeDropOffInfo
import xyz.be.model.remote.request.intrip.RequestChangeDest
import xyz.be.model.remote.response.intrip.VerifyChangeDropOffResponse
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.DirectionResponse2
import xyz.be.model.remote.request.MenusLiveTrackingRequest
import xyz.be.model.remote.response.MenusLiveTrackingResponse
import xyz.be.model.remote.response.driver.FindADriverResponse
import xyz.be.model.direction.PurposeDirection
import xyz.be.model.presetmessage.ClientInfo
import xyz.be.model.presetmessage.ImageSize
import xyz.be.model.presetmessage.PresetMessageCreateParams
import xyz.be.model.presetmessage.PresetMessageGetParams
import xyz.be.model.remote.request.BaseRequest
import xyz.be.model.remote.request.CancelOrderReasonRequest
import xyz.be.model.remote.request.GeocodeRequest
import xyz.be.model.remote.request.NewPaymentRequest
import xyz.be.model.remote.request.PlaceDetailRequest
import xyz.be.model.remote.request.savedcontact.SaveContactRequest
import xyz.be.model.remote.request.savedcontact.SaveContactRequest2
import xyz.be.model.remote.response.BaseResponse
import xyz.be.model.remote.response.GeocodeResponse
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.utils.exception.BeException

// The user type the preset messages are read and written as: the customer.
private const val PRESET_USER_TYPE = 0

// The status that marks a form entry deleted: chosen here, as no line of the app gives its number.
private const val FORM_DETAIL_DELETED_STATUS = 0

/** The app's backend calls over the Retrofit services, each request carrying the current client's BaseRequest. */
class ApiServiceRepositoryIml(
    internal val apiServices: ApiServices,
    internal val apiServicesAny: ApiServicesAny,
    internal val generalServices: GeneralServices,
    internal val mapServices: IMapService,
    internal val clientInfoFactory: ClientInfoFactory,
    internal val imageCompression: ImageCompression,
) : ApiServiceRepository {

    /** The scope of the callback members' calls (main dispatcher). */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** A new BaseRequest describing the current client and user. */
    internal fun getBaseRequest(): BaseRequest {
        val info = clientInfoFactory.create()
        return BaseRequest(
            accessToken = info.accessToken,
            operatorToken = info.operatorToken,
            clientId = info.clientId,
            appVersion = info.appVersionCode,
            packageName = info.appPackageName,
            loginType = info.loginType,
            locale = info.locale,
            userIdentifier = info.userId,
            deviceToken = info.deviceToken,
        )
    }

    /** The current BaseRequest, read as a property by the extension files. */
    @get:JvmName("currentBaseRequest")
    internal val baseRequest: BaseRequest get() = getBaseRequest()

    /** The call's answer as a Result: Error for a failed status, ErrorFlag for an error flag, else Success. */
    private suspend fun <T : Any> resultOf(request: suspend () -> Response<T>): Result<T> = try {
        val response = request()
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            Result.Error(HttpException(response))
        } else if (body is BaseResponse && body.flag != 0 && body.flag != ResponseFlags.ACTION_COMPLETE.flag) {
            Result.ErrorFlag(body.flag, body)
        } else {
            Result.Success(body)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }

    /** Runs the call in the scope: the callback gets Loading, then the call's Result. */
    private fun <T : Any> launchCall(callback: (result: Result<T>) -> Unit, request: suspend () -> Response<T>): Job =
        scope.launch {
            callback(Result.Loading)
            callback(resultOf(request))
        }

    /** The Error of a member whose backend call the services don't declare. */
    private fun unsupported(name: String): Result<Nothing> =
        Result.Error(UnsupportedOperationException("$name: no such call in the service interfaces"))

    /** Delivers the unsupported member's Error to its callback. */
    private fun launchUnsupported(name: String, callback: (result: Any?) -> Unit): Job =
        scope.launch { callback(unsupported(name)) }

    /** Checks whether a deep link is valid. */
    override fun validateDeepLink(
        request: ValidDeepLinkRequest,
        callback: (result: Result<ValidDeepLinkResponse>) -> Unit
    ): Job? =
        launchCall(callback) { generalServices.checkValidDeeplink(request) }

    /** Whether an order can be placed at this point. */
    override fun checkCanPlaceOrder(
        latitude: Double?,
        longitude: Double?,
        callback: (result: Result<CanPlaceOrderResponse>) -> Unit
    ): Job =
        launchCall(callback) {
            apiServicesAny.canPlaceOrder(getBaseRequest().accessToken, latitude, longitude).await()
        }

    /** The home screen's suggested drop-offs near this point. */
    override fun getHomeSuggestions(
        latLng: LatLng?,
        callback: (result: Result<HomeSuggestionResponse>) -> Unit
    ): Job =
        launchCall(callback) {
            val request = SuggestLocationRequest(latLng?.latitude, latLng?.longitude, getBaseRequest())
            apiServicesAny.getRevampedDropOff(request)
        }

    /** The customer's saved draft orders. */
    override fun getSavedDraftOrders(
        hideErrorDialog: Boolean,
        callback: (result: Result<SavedDraftResponse>) -> Unit
    ): Job =
        launchCall(callback) { apiServicesAny.fetchSavedDraftAsync(getBaseRequest().accessToken).await() }

    /** Verifies the sender of the delivery form with this id. */
    override fun verifyDeliFormSender(
        deliFormId: String,
        callback: (result: Result<RecipientVerifyFormResponse>) -> Unit
    ): Job =
        launchCall(callback) { recipientVerifyFormResponse(deliFormId) }

    /** Sends a gift note to the order's deliverer. */
    override fun sendDeliveryMessage(
        hideErrorDialog: Boolean,
        orderId: Long,
        deliverId: Long,
        content: String,
        callback: (result: Any?) -> Unit
    ): Job? = launchCall(callback) { getPadPostTksGiftNote(orderId, deliverId, content) }

    /** Saves a changed contact. */
    override fun updateContact(
        hideErrorDialog: Boolean,
        request: SaveContactRequest,
        callback: (result: Any?) -> Unit
    ): Job? = launchCall(callback) { apiServices.postSavedContact(request).await() }

    /** Saves a contact and returns the Result. */
    override suspend fun saveContactDetails(hideErrorDialog: Boolean, request: SaveContactRequest): Any? =
        resultOf { apiServices.postSavedContact(request).await() }

    /** Saves a contact. */
    override fun saveContact(
        hideErrorDialog: Boolean,
        request: SaveContactRequest,
        callback: (result: Any?) -> Unit
    ): Job? =
        launchCall(callback) { apiServices.postSavedContact(request).await() }

    /** Deletes a saved contact. */
    override fun deleteContact(
        hideErrorDialog: Boolean,
        request: SaveContactRequest,
        callback: (result: Any?) -> Unit
    ): Job? =
        launchCall(callback) {
            apiServices.deleteSavedContact(SaveContactRequest2(request.addressId, request.accessToken)).await()
        }

    /** Preset messages are read and written as the customer (user type 0). */
    private fun PresetMessageItem.toCreateParams(): PresetMessageCreateParams {
        val request = getBaseRequest()
        return PresetMessageCreateParams(
            message = message,
            userType = PRESET_USER_TYPE,
            serviceType = serviceType.key,
            presetMessageId = id,
            imagePath = iconUrl.ifEmpty { null },
            imageData = iconRes.ifEmpty { null },
            clientInfo = ClientInfo(local = request.locale.orEmpty()),
            imageSize = imageSize?.let { ImageSize(it.width, it.height) },
            baseRequest = request,
        )
    }

    /** A response whose flag ResponseFlags marks as an error becomes ResultV2.Error. */
    private suspend fun presetResult(
        call: suspend () -> PresetMessageResponse
    ): ResultV2<PresetMessageResponse> = try {
        val response = call()
        if (ResponseFlags.isErrorFlag(response.flag)) {
            ResultV2.Error(BeException(response.message.orEmpty()))
        } else {
            ResultV2.Success(response)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResultV2.Error(e)
    }

    /** Creates a preset message. */
    override suspend fun sendPresetMessage(param: PresetMessageItem): ResultV2<PresetMessageResponse> =
        presetResult { createPresetMessage(param.toCreateParams()) }

    /** The address at this point. */
    override fun geocode(
        latitude: Double,
        longitude: Double,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job? =
        launchCall(callback) { apiServices.geocode(GeocodeRequest(latitude, longitude, getBaseRequest())).await() }

    /** The reasons an order can be cancelled for. */
    override fun fetchCancellationReasonsV2(
        orderId: Int,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job? =
        launchCall(callback) {
            apiServicesAny.fetchCancellationReasonsV2(CancelOrderReasonRequest(orderId, getBaseRequest())).await()
        }

    /** The reasons an order can be cancelled for (first version). */
    override fun fetchCancellationReasons(hideErrorDialog: Boolean, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) { apiServicesAny.fetchCancellationReasons(getBaseRequest()).await() }

    /** No such call in the services. */
    override fun fetchPickupEstimate(
        pickupLatitude: Double,
        pickupLongitude: Double,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job? = launchUnsupported("fetchPickupEstimate", callback)

    /** The address answer for a geocode request; a failed status throws. */
    override suspend fun getGeoCode(request: GeocodeRequest): GeocodeResponse {
        val response = apiServices.getGeoCode(request)
        return response.body() ?: throw HttpException(response)
    }

    /** The details of the place with this id. */
    override suspend fun fetchPlaceDetails(placeId: String): Any? =
        try {
            Result.Success(apiServices.getPlaceDetailsByIdV2(PlaceDetailRequest(placeId, getBaseRequest())))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e)
        }

    /** Deletes a preset message. */
    override suspend fun deletePresetMessage(param: PresetMessageItem): ResultV2<PresetMessageResponse> =
        presetResult { deletePresetMessage(param.toCreateParams()) }

    /** Edits a preset message. */
    override suspend fun updatePresetMessage(param: PresetMessageItem): ResultV2<PresetMessageResponse> =
        presetResult { editPresetMessage(param.toCreateParams()) }

    /** Sends the preset messages' new order. */
    override suspend fun sortPresetMessages(param: SortPresetMessage): ResultV2<PresetMessageResponse> {
        val request = getBaseRequest()
        val params = PresetMessageCreateParams(
            message = "",
            userType = PRESET_USER_TYPE,
            serviceType = param.serviceType.key,
            presetMessageId = null,
            imagePath = null,
            imageData = null,
            clientInfo = ClientInfo(local = request.locale.orEmpty()),
            imageSize = null,
            ids = param.ids,
            baseRequest = request,
        )
        return presetResult { generalServices.sortPresetMessage(params) }
    }

    /** Whether an order can be placed near this point. */
    override fun fetchNearbyPlaces(latitude: Double?, longitude: Double?, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) {
            apiServicesAny.canPlaceOrder(getBaseRequest().accessToken, latitude, longitude).await()
        }

    /** The address at this point. */
    override fun fetchByLatLng(latLng: LatLng, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) {
            apiServices.geocode(GeocodeRequest(latLng.latitude, latLng.longitude, getBaseRequest())).await()
        }

    /** Marks the delivery form entry with this id deleted (it leaves the form's list). */
    override fun fetchBookingDetail(id: Int, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) {
            val request = RecipientDeleteFormRequest(FORM_DETAIL_DELETED_STATUS, getBaseRequest())
            apiServicesAny.deleteFormProcessing(id, request)
        }

    /** The delivery form with this id. */
    override fun fetchOrderById(id: Int, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) { apiServicesAny.getFormDetailResponse(id) }

    /** The share link of the delivery form with this id. */
    override fun fetchEngagementById(id: Int, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) {
            apiServicesAny.senderGenerateShareForm(SenderShareFormRequest(id, getBaseRequest()))
        }

    /** No such call in the services. */
    override fun fetchSessionEngagement(
        sessionId: Int,
        engagement_id: Int?,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job? = launchUnsupported("fetchSessionEngagement", callback)

    /** The directions for a request body. */
    override fun fetchDirections(
        requestBody: DirectionRequestBody,
        purpose: PurposeDirection,
        callback: (result: Any?) -> Unit
    ): Job? = launchCall(callback) { mapServices.fetchDirection(requestBody, purpose).await() }

    /** Creates a sender delivery form from the stop. */
    override fun createDelivery(deliveryRequest: DeliveryRequest, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) { apiServicesAny.createFormSender(deliveryRequest.toSenderForm()) }

    /** Creates a recipient delivery form from the stop and its form key. */
    override fun createDeliveryWithAfsk(
        deliveryRequest: DeliveryRequest,
        afsk: String,
        callback: (result: Any?) -> Unit
    ): Job? = launchCall(callback) {
        apiServicesAny.createFormRecipient(
            RecipientCreateFormRequest(
                deliveryRequest.notes,
                deliveryRequest.name,
                deliveryRequest.phoneNo,
                deliveryRequest.address,
                deliveryRequest.addressName,
                deliveryRequest.latitude,
                deliveryRequest.longitude,
                afsk,
                getBaseRequest()
            )
        )
    }

    /** Updates the sender delivery form with this id from the stop. */
    override fun updateDelivery(id: Int, deliveryRequest: DeliveryRequest, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) { apiServicesAny.updateFormSender(id, deliveryRequest.toSenderForm()) }

    /** The stop as a sender form request. */
    private fun DeliveryRequest.toSenderForm() = SenderCreateFormRequest(
        notes, name, phoneNo, address, addressName, latitude, longitude, getBaseRequest()
    )

    /** The identity check's intro. */
    override fun getKycIntro(hideErrorDialog: Boolean, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) { apiServicesAny.getKycIntroAsync(getBaseRequest().accessToken).await() }

    /** The order's sharing link. */
    override fun getSharingLink(orderId: Int, hideErrorDialog: Boolean, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) {
            apiServicesAny.getSharingLinkAsync(getBaseRequest().accessToken, orderId).await()
        }

    /** The saved contacts, with their distance from the given point. */
    override suspend fun calculateFare(
        calc_latitude: Double,
        calc_longitude: Double
    ): ResultV2<SavedContactResponse> = try {
        val request = getBaseRequest()
        val response = apiServices.getSavedContactV2(request.accessToken, calc_latitude, calc_longitude, request.locale)
        ResultV2.Success(response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResultV2.Error(e)
    }

    /** Loads the preset messages of [serviceType] for [userType]. */
    override suspend fun checkUserService(userType: Int, serviceType: Int): ResultV2<PresetMessageResponse> {
        val request = getBaseRequest()
        return presetResult {
            generalServices.getPresetMessage(
                PresetMessageGetParams(userType, serviceType, ClientInfo(local = request.locale.orEmpty()), request)
            )
        }
    }

    /** Submits the change-destination data of an order. */
    override suspend fun submitLocalIp(orderId: Int, engagementId: String, localIP: String): Any? =
        submitChangeDestData(orderId, engagementId, localIP)

    /** Uploads the identity check's documents and face images. */
    override fun uploadKycDocuments(
        frontImages: List<Any>,
        backImages: List<Any>,
        faceImages: List<Any>,
        documentType: Int,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job? = launchCall(callback) {
        // Multipart: the session, the document type and each image (or the face video) as a file part.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("access_token", getBaseRequest().accessToken.orEmpty())
            .addFormDataPart("document_type", documentType.toString())
        val parts = mapOf("front_images" to frontImages, "back_images" to backImages, "face_images" to faceImages)
        parts.forEach { (name, files) ->
            files.map { File(it.toString()) }.forEach {
                val file = it.asRequestBody("application/octet-stream".toMediaType())
                body.addFormDataPart(name, it.name, file)
            }
        }
        apiServicesAny.submitKycV2Async(body.build()).await()
    }

    /** No such call in the services. */
    override fun fetchConfigValue(key: String, callback: (result: Any?) -> Unit): Job? =
        launchUnsupported("fetchConfigValue", callback)

    /** The texts of the delivery service. */
    override fun getPadServiceText(hideErrorDialog: Boolean, callback: (result: Any?) -> Unit): Job =
        launchCall(callback) { apiServicesAny.getPadServiceText().await() }

    /** No such call in the services. */
    override fun fetchWalletBalance(hideErrorDialog: Boolean, callback: (result: Any?) -> Unit): Job =
        launchUnsupported("fetchWalletBalance", callback)

    /** The app's banners. */
    override fun fetchBanners(hideErrorDialog: Boolean, callback: (result: Any?) -> Unit): Job =
        launchCall(callback) {
            val request = getBaseRequest()
            generalServices.fetchBannerAsync(request.accessToken, request).await()
        }

    /** The wallet and payment methods for a delivery service. */
    override fun fetchNewWalletOfDelivery(
        serviceType: String,
        hideErrorDialog: Boolean,
        callback: (result: Any?) -> Unit
    ): Job = launchCall(callback) {
        val request = getBaseRequest()
        generalServices.fetchNewWalletForDelivery(
            request.accessToken.orEmpty(),
            NewPaymentRequest(service = serviceType, isVd = false, baseRequest = request)
        ).await()
    }

    /** Changes an in-trip order's invoice request. */
    override fun reorderInvoice(
        orderId: Int,
        invoiceId: Int,
        repeat: Boolean,
        invoice: Boolean,
        callback: (result: Any?) -> Unit
    ): Job = launchCall(callback) { editInTripInvoice(orderId, repeat, invoiceId, invoice) }

    /** The tip options for a trip. */
    override fun fetchTipOptions(
        hideErrorDialog: Boolean,
        engagementId: Int,
        callback: (result: Result<TipForDriverResponse>) -> Unit
    ): Job =
        launchCall(callback) {
            apiServices.getTipDetail(TipDetailRequestParams(engagementId, getBaseRequest())).await()
        }

    /** Sends a tip for a trip. */
    override fun submitTip(
        hideErrorDialog: Boolean,
        engagementId: Int,
        tipAmount: Int,
        tipSuggestionId: Int?,
        tipMessage: String?,
        callback: (result: Result<BaseResponse>) -> Unit
    ): Job = launchCall(callback) {
        val params = SubmitTipParams(engagementId, tipAmount, tipSuggestionId, tipMessage, getBaseRequest())
        apiServices.submitTip(params).await()
    }

    /** Sends the order's new drop-off to customer/submit_change_drop_off; an error flag becomes ResultV2.Error. */
    override suspend fun changeDestination(
        callback: RequestChangeDestParam
    ): ResultV2<VerifyChangeDropOffResponse> = try {
        val stop = callback.deliveryRequest
        val info = ChangeDropOffInfo(
            stop?.address,
            stop?.addressLabel,
            stop?.addressName,
            stop?.floor,
            stop?.latitude,
            stop?.longitude
        )
        val response = apiServicesAny.verifyChangeDest(
            RequestChangeDest(info, callback.engagementId, callback.orderId.toIntOrNull(), getBaseRequest())
        )
        if (ResponseFlags.isErrorFlag(response.flag)) {
            ResultV2.Error(BeApiErrorException(response.message.orEmpty(), response.flag, response.errorTitle, null))
        } else {
            ResultV2.Success(response)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResultV2.Error(e)
    }

    /** Deletes the delivery form with this id. */
    override fun fetchDeliveryInfo(id: Int, callback: (result: Any?) -> Unit): Job? =
        launchCall(callback) { apiServicesAny.deleteForm(id) }

    /** The gift card themes. */
    override fun fetchHomeConfig(callback: (result: Result<GiftCardThemeResponse>) -> Unit): Job =
        launchCall(callback) { apiServicesAny.fetchGiftInfo() }

    /** The live tracking menus of a trip. */
    override fun getMenusLiveTracking(
        sessionId: Int,
        engagementId: Int?,
        hideErrorDialog: Boolean,
        callback: (result: Result<MenusLiveTrackingResponse>) -> Unit
    ): Job = launchCall(callback) {
        apiServices.menusLiveTracking(MenusLiveTrackingRequest(sessionId, engagementId, getBaseRequest())).await()
    }

    /** Finds a driver near this point. */
    override fun findADriver(
        latitude: Double,
        longitude: Double,
        hideErrorDialog: Boolean,
        callback: (result: Result<FindADriverResponse>) -> Unit
    ): Job = launchCall(callback) { findADriver(latitude, longitude) }

    /** The direction for a request body, as a Result. */
    override fun getDirection(
        requestBody: DirectionRequestBody,
        purpose: PurposeDirection,
        callback: (result: Result<DirectionResponse2>) -> Unit
    ): Job = launchCall(callback) { getDirection(requestBody, purpose) }
}
