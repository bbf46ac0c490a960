/*
 * Builds the HTTP requests for a mixed set of customer endpoints (profile menu, saved home and
 * work addresses, app version check, trip ratings, promos, biometrics, location recommendations,
 * draft orders and configuration) and pairs each with a parser for its response. Every method
 * follows the same path: it takes a fresh client-info snapshot from the injected factory, builds a
 * JSON, form or multipart body from that snapshot and its arguments, wraps the body and an HTTP
 * method name in a UrlParamsBuilder, and hands the path, builder and optional headers to the
 * inherited createRequest. The result goes into an ApiHandler together with a lambda naming the
 * parse or verify function for that response. The class keeps no mutable state of its own, so the
 * methods can be called in any order and each request reflects the client info at the moment it
 * was built.
 */
package xyz.be.data.remote.service

import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.request.AllDetailsRequestV2
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder
import xyz.be.utils.extension.putList
import xyz.be.utils.extype.BeLocation

/**
 * Each request method gets its own client info from this factory instead of caching one, so a
 * token or locale change is picked up by the next request built.
 */
class BeGeneralApiFactory(
    private val clientInfoFactory: ClientInfoFactory
) : ApiFactory() {

    fun getProfileMenu(): ApiHandler<ProfileMenuData> {
        val clientInfo = clientInfoFactory.create()
        // Only the access token is sent as a header here, not the full header map that most of the
        // other JSON endpoints pass.
        val urlParams = mapOf("access_token" to clientInfo.accessToken)
        val jsonBody = JSONObject()
            .apply {
                put("client_info", clientInfo.toClientInfoJson())
            }
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        val path = "api/v1/be-configuration/customer/get_profile_menu"

        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = urlParams
            )
        ) {
            // The lambda is the response parser that ApiHandler receives; the ApiHandler type
            // parameter follows its return type, which is ProfileMenuData here.
            parseProfileMenu(it)
        }
    }

    /**
     * Saves a home or work address as a URL-encoded form and returns the String produced by
     * verifyAddAddressResponse. Every optional argument left null is left out of the form rather
     * than sent empty, so the server never sees those keys at all.
     */
    fun addHomeAndWorkAddress(
        address: String,
        location: BeLocation?,
        googlePlaceId: String,
        isConfirm: Int,
        keepDuplicate: Int,
        type: String? = null,
        addressId: String? = null,
        deleteFlag: Int? = null
    ): ApiHandler<String> {
        // The credentials travel only inside the form fields, because createRequest gets no
        // headers for this endpoint.
        val clientInfo = clientInfoFactory.create()
        val requestBody = FormBody.Builder()
            .add("access_token", clientInfo.accessToken)
            .add("address", address)
        // With a null location both latitude and longitude are omitted together, so the form never
        // holds only one of them.
        location?.let {
            requestBody.add("latitude", it.latitude.toString())
            requestBody.add("longitude", it.longitude.toString())
        }
        type?.let {
            requestBody.add("type", it)
        }
        // Numbers become decimal strings, for example isConfirm 1 is sent as is_confirmed=1.
        // FormBody keeps fields in the order they are added.
        requestBody.add("app_version", clientInfo.appVersionCode.toString())
            .add("customer_package_name", clientInfo.appPackageName)
            .add("device_type", clientInfo.deviceType)
            .add("google_place_id", googlePlaceId)
            .add("is_confirmed", isConfirm.toString())
            .add("keep_duplicate", keepDuplicate.toString())
            .add("locale", clientInfo.locale)
            .add("login_type", clientInfo.loginType.toString()) //TODO: login_type có được truyền không?
            .add("version", clientInfo.appVersionName)
            .add("operator_token", clientInfo.operatorToken)
        addressId?.let {
            requestBody.add("address_id", it)
        }
        // it and deleteFlag are the same non-null value inside this block, so the field carries
        // the given flag.
        deleteFlag?.let {
            requestBody.add("delete_flag", deleteFlag.toString())
        }
        // The builder receives the FormBody.Builder itself, not a built body.
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(requestBody)
        // addHomeAndWorkAddressFromSaved posts to this same path.
        val path = "api/v1/be-autos/v2/add_home_and_work_address"
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder
            )
        ) {
            verifyAddAddressResponse(it)
        }
    }

    fun getCustomerMobileVersion(): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject()
            .apply {
                // version carries the numeric app version code as a JSON number, while app_version
                // below carries the same code as a string.
                put("version", clientInfo.appVersionCode)
                put("app_version", clientInfo.appVersionCode.toString())
                put("locale", clientInfo.locale)
                put("device_type", clientInfo.deviceType)
                put("operator_token", clientInfo.operatorToken)
                put("customer_package_name", clientInfo.appPackageName)
                // login_type is a fixed "0" here and does not come from clientInfo.loginType,
                // unlike the form requests in this class.
                put("login_type", "0") //TODO: request body has login_type=0
            }
        // POST_FORM is used only by this method, while the other JSON requests use POST; how the
        // builder treats it is decided outside this class.
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST_FORM")
            .setBody(jsonBody)
        val path = "api/v1/be-autos/customer_mobile_version"
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            verifyMobileVersionResponse(it)
        }
    }

    fun fetchRatingTrips(engagementId: String?): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject()
            .apply {
                put("access_token", clientInfo.accessToken)
                put("client_info", clientInfo.toClientInfoJson())
                // engagement_id is added only when it is given, so a null argument sends a body
                // without the key.
                engagementId?.let {
                    put("engagement_id", it)
                }
                put("locale", clientInfo.locale)
            }

        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)

        val path = "api/v1/be-autos/be_trip/fetch_rating_trips"
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            verifyRatingTripsResponse(it)
        }
    }

    /**
     * The body holds only client_info, and authentication comes from the header map.
     */
    fun getHomeDiscoverySession(): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject()
            .apply {
                put("client_info", clientInfo.toClientInfoJson())
            }
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)

        val path = "api/v1/be-configuration/customer/get_home_discovery_session"

        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            verifyHomeDiscoveryResponse(it)
        }
    }

    /**
     * Looks up a promotion for a pickup point and returns the raw response String after
     * passThroughPromoResponse. Two positions are sent: the user's own position from client info
     * at the top level and the given pickup position in a nested object.
     */
    fun getPromoById(
        promoId: String?,
        couponId: String?,
        pickUpLatitude: Double,
        pickUpLongitude: Double,
        serviceType: Int
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject()
            .apply {
                put("access_token", clientInfo.accessToken)
                put("locale", clientInfo.locale)
                // userLatitude and userLongitude come from the client-info snapshot, not from the
                // arguments.
                put("latitude", clientInfo.userLatitude)
                put("longitude", clientInfo.userLongitude)
                put("client_info", clientInfo.toClientInfoJson())
                // In org.json, put with a double throws JSONException for NaN or infinite values,
                // so the pickup coordinates must be finite.
                put(
                    "pickup_location",
                    JSONObject()
                        .apply {
                            put("latitude", pickUpLatitude)
                            put("longitude", pickUpLongitude)
                        }
                )
                put("service_type", serviceType)
                // promo_id and coupon_id are each optional. Both may be present, and if both are
                // null the request goes without either.
                if (promoId != null) {
                    put("promo_id", promoId)
                }
                if (couponId != null) {
                    put("coupon_id", couponId)
                }
            }
        val path ="api/v1/be-promo/customer/get_promo_by_id"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        // No headers are passed, so the access token here is carried only in the JSON body.
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder
            )
        ) {
            passThroughPromoResponse(it)
        }
    }

    /**
     * Takes the same form fields as addHomeAndWorkAddress, but location and type are required
     * here, and from_inaccurate_saved_address is added. The response is parsed into a
     * SaveLocationResponse instead of a String.
     */
    fun addHomeAndWorkAddressFromSaved(
        address: String,
        location: BeLocation,
        fromInaccurateSavedAddress: Int,
        googlePlaceId: String,
        isConfirm: Int,
        keepDuplicate: Int,
        type: String
    ): ApiHandler<SaveLocationResponse> {
        val clientInfo = clientInfoFactory.create()
        val requestBody = FormBody.Builder()
            .add("access_token", clientInfo.accessToken)
            .add("address", address)
            .add("latitude", location.latitude.toString())
            .add("longitude", location.longitude.toString())
            .add("type", type)
            .add("app_version", clientInfo.appVersionCode.toString())
            .add("customer_package_name", clientInfo.appPackageName)
            .add("device_type", clientInfo.deviceType)
            .add("from_inaccurate_saved_address", fromInaccurateSavedAddress.toString())
            .add("google_place_id", googlePlaceId)
            .add("is_confirmed", isConfirm.toString())
            .add("keep_duplicate", keepDuplicate.toString())
            .add("locale", clientInfo.locale)
            .add("login_type", clientInfo.loginType.toString())
            .add("version", clientInfo.appVersionName)
            .add("operator_token", clientInfo.operatorToken)

        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(requestBody)
        // This is the same endpoint as addHomeAndWorkAddress, so only the extra field and the
        // different parser set the two calls apart.
        val path = "api/v1/be-autos/v2/add_home_and_work_address"
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder
            )
        ) {
            parseSaveLocation(it)
        }
    }

    /**
     * Returns the Boolean that parseBiometricEnabled reads from the response.
     */
    fun checkBiometric(): ApiHandler<Boolean> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject()
            .apply {
                put("access_token", clientInfo.accessToken)
                put("client_info", clientInfo.toClientInfoJson())
            }
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        val path="api/v1/be-identity/customer/biometric"
        return ApiHandler(
             request = createRequest(
                 path = path,
                 urlParamsBuilder = urlParamsBuilder,
                 headers = clientInfo.toHeaderMap()
             )
        ) {
            parseBiometricEnabled(it)
        }
    }

    /**
     * Asks for recommended addresses around the given point for a target. The request carries the
     * auth and app fields in the JSON body, and the full header map is sent as well.
     */
    fun getSearchLocationRecommendAddress(
        latitude: Double,
        longitude: Double,
        target: String,
        vehicleTypes: List<String>
    ): ApiHandler<SearchRecommendAddressResponse> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject().apply {
            put("target", target)
            put(
                "pickup_location",
                JSONObject().apply {
                    put("latitude", latitude)
                    put("longitude", longitude)
                }
            )
            // An empty vehicleTypes list leaves vehicle_types out instead of sending an empty
            // array.
            if (vehicleTypes.isNotEmpty()) {
                putList("vehicle_types", vehicleTypes)
            }
            // These app fields repeat values also nested under client_info below; both copies come
            // from the same snapshot, so they always agree.
            put("access_token", clientInfo.accessToken)
            put("customer_package_name", clientInfo.appPackageName)
            put("operator_token", clientInfo.operatorToken)
            put("app_version", clientInfo.appVersionCode.toString())
            put("locale", clientInfo.locale)
            put("device_type", clientInfo.deviceType)
            put("login_type", "0") //TODO: request parameter has login_type=0
            put("version", clientInfo.appVersionName)
            put("client_id", clientInfo.clientId)
            put("client_info", clientInfo.toClientInfoJson())
        }
        val path = "api/v1/be-trip/customer/get_search_location_screen_recommend_address"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            parseSearchRecommendAddress(it)
        }
    }

    /**
     * Fetches a draft order by its code. The code is placed into the path with no encoding, so it
     * has to be valid as a single path segment. With a code of AB12, for example, the path is
     * be-anywhere/customer/get_draft_order/AB12.
     */
    fun getDraftOrder(
        code: String
    ): ApiHandler<DraftOrderResponseV2> {
        val clientInfo = clientInfoFactory.create()
        // ClientJsonCollector builds the body from the snapshot, first adding the auth fields and
        // then the app fields, and fetch returns the result.
        val jsonBody = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .fetch()
        val path = "be-anywhere/customer/get_draft_order/$code"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
            .setBody(jsonBody)
        return ApiHandler (
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            parseDraftOrder(it)
        }
    }

    /**
     * The engagement id is required here, unlike in fetchRatingTrips, so engagement_id is always
     * in the body.
     */
    fun getPromotedSubscriptions(
        engagementId: String
    ): ApiHandler<PromotedSubscriptionResponse> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject().apply {
            put("engagement_id", engagementId)
            put("client_info", clientInfo.toClientInfoJson())
        }
        val path = "api/v1/be-promo/customer/get_promoted_subscriptions"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            parsePromotedSubscriptions(it)
        }
    }

    /**
     * Builds a multipart form that creates a shared draft order, with one JSON-encoded list of
     * delivery stops, optional image files and many optional order fields. The response is parsed
     * into a ShareDraftOrderResponse.
     */
    fun createDraftOrder(
        deliveries: List<AllDetailsRequestV2>,
        phoneNo: String,
        isImmediate: String,
        paymentMode: String,
        name: String,
        details: String?,
        fromAddress: String,
        fromAddressName: String?,
        fromAddressLabel: String?,
        fromLatitude: Double,
        fromLongitude: Double,
        promoId: Long?,
        accountIdOfCoupon: Long?,   //ma tai khoan chu the
        invoiceId: String?,         //thong tin hoa don
        paidByRecipient: Int?,      //bat buoc thanh toan phia nguoi nhan
        businessId: Long?,          //id cong ty
        businessTripCode: String?,
        businessTripPurpose: String?,
        forceCancelOverlap: Int?,   //Huy don trung
        ignoreOverlapWarning: Int?, // tao don du trung
        hasInsurance: Int?,         //mua bao hiem
        service: Int?,
        isSelfPayment: Boolean,
        preTipAmount: Long?,
        cardId: String?,
        draftOrderCode: String?,
        deliveryFormDetailId: Int?,
        floor: String?,
        scheduleTime: Long?,
        images: List<File>? = null,
        defaultPackageId: Int? = null,
        hasSpendCoin: Int? = null
    ): ApiHandler<ShareDraftOrderResponse> {
        // Every image part is labelled with this wildcard image type whatever the real format of
        // the file is.
        val contentType = "image/*".toMediaType()
        var deliveriesJsonArr = JSONArray()
        deliveries.forEach { delivery ->
            val deliveryJson = JSONObject()
            // A null attribute list becomes an empty JSON array, so every delivery object always
            // holds an attributes key.
            val attributes = JSONArray(
                (delivery.attributes ?: emptyList()).map {
                    JSONObject().apply {
                        putOpt("key", it.key)
                        putOpt("values", it.values)
                    }
                }
            )
            // org.json putOpt skips a key whose value is null, so any delivery field left unset is
            // missing from its stop object instead of being sent as null.
            deliveryJson.apply {
                putOpt("attributes", attributes)
                putOpt("address", delivery.address)
                putOpt("address_name", delivery.addressName)
                putOpt("address_label", delivery.addressLabel)
                putOpt("latitude", delivery.latitude)
                putOpt("longitude", delivery.longitude)
                putOpt("cod", delivery.cod)
                putOpt("name", delivery.name)
                putOpt("phone_no", delivery.phoneNumber)
                putOpt("notes", delivery.notes)
                putOpt("is_anonymous", delivery.isAnonymous)
                putOpt("gift_note", delivery.giftNote)
                putOpt("theme_id", delivery.themeId)
                putOpt("is_gift", delivery.isGift)
                putOpt("is_bulky_package", delivery.isBulkyPackage)
                putOpt("use_sms_service", delivery.useSMSService)
                putOpt("address_info", delivery.addressInfo)
                putOpt("use_door_to_door_service", delivery.useDoorToDoorService)
                putOpt("is_round_trip", delivery.isRoundTrip)
            }
            deliveriesJsonArr.put(deliveryJson)
        }
        // The corporate note is built only when both the trip code and the purpose are non-empty.
        // For example, code "T1" with purpose "" gives null, and no corporate_note part is sent.
        val corporateNote = if (
            businessTripCode.isNullOrEmpty().not()
            && businessTripPurpose.isNullOrEmpty().not()
        ) {
            JSONObject().apply {
                putOpt("trip_code", businessTripCode)
                putOpt("purpose", businessTripPurpose)
            }
        } else null
        val clientInfo = clientInfoFactory.create()
        // The deliveries array is serialized with an indent of 2 and sent as the text of a single
        // form part, not as separate parts.
        val deliveriesJson = deliveriesJsonArr.toString(2)
        // Despite its name, this is OkHttp's MultipartBody.Builder in FORM mode, and it is later
        // passed whole as the body.
        val urlParamsBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each file becomes its own order_images part named after the file. asRequestBody reads
        // the file only when the body is written, so the files must still exist when the request
        // is sent.
        images?.forEach { file ->
            urlParamsBuilder.addFormDataPart(
                "order_images",
                file.name,
                file.asRequestBody(contentType)
            )
        }
        // The parts follow the order in which they are added: image parts first, then these
        // fields.
        urlParamsBuilder.also {
            it.addFormDataPart("access_token", clientInfo.accessToken)
            it.addFormDataPart("customer_package_name", clientInfo.appPackageName)
            it.addFormDataPart("operator_token", clientInfo.operatorToken)
            it.addFormDataPart("app_version", clientInfo.appVersionCode.toString())
            it.addFormDataPart("login_type", clientInfo.loginType.toString()) //TODO: login_type có được truyền không?
            it.addFormDataPart("device_type", clientInfo.deviceType)
            it.addFormDataPart("locale", clientInfo.locale)
            it.addFormDataPart("version", clientInfo.appVersionName)
            it.addFormDataPart("deliveries", deliveriesJson)
            it.addFormDataPart("phone_no", phoneNo)
            it.addFormDataPart("is_immediate", isImmediate)
            it.addFormDataPart("payment_mode", paymentMode)
            it.addFormDataPart("name", name)
            details?.let { data -> it.addFormDataPart("details", data) }
            it.addFormDataPart("from_address", fromAddress)
            fromAddressName?.let { data -> it.addFormDataPart("from_address_name", data) }
            fromAddressLabel?.let { data -> it.addFormDataPart("from_address_label", data) }
            it.addFormDataPart("from_latitude", fromLatitude.toString())
            it.addFormDataPart("from_longitude", fromLongitude.toString())
            // Several form names differ from the argument names. promoId goes out as
            // order_offer_id, defaultPackageId as package_id, service as service_type and floor as
            // from_address_info.
            promoId?.let { data -> it.addFormDataPart("order_offer_id", data.toString()) }
            accountIdOfCoupon?.let { data -> it.addFormDataPart("account_id", data.toString()) }
            invoiceId?.let { data -> it.addFormDataPart("invoice_id", data) }
            paidByRecipient?.let { data -> it.addFormDataPart("paid_by_recipient", data.toString()) }
            businessId?.let { data -> it.addFormDataPart("business_id", data.toString()) }
            corporateNote?.let { data -> it.addFormDataPart("corporate_note", data.toString()) }
            forceCancelOverlap?.let { data -> it.addFormDataPart("force_cancel_overlap", data.toString()) }
            ignoreOverlapWarning?.let { data -> it.addFormDataPart("ignore_overlap_warning", data.toString()) }
            hasInsurance?.let { data -> it.addFormDataPart("has_insurance", data.toString()) }
            defaultPackageId?.let { data -> it.addFormDataPart("package_id", data.toString()) }
            service?.let { data -> it.addFormDataPart("service_type", data.toString()) }
            // This is the only Boolean argument, and it is always sent as "1" or "0".
            it.addFormDataPart("is_self_payment", if(isSelfPayment) "1" else "0")
            preTipAmount?.let { data -> it.addFormDataPart("pretip_amount", data.toString()) }
            cardId?.let { data -> it.addFormDataPart("card_id", data) }
            draftOrderCode?.let { data -> it.addFormDataPart("draft_order_code", data) }
            deliveryFormDetailId?.let { data -> it.addFormDataPart("delivery_form_detail_id", data.toString()) }
            floor?.let { data -> it.addFormDataPart("from_address_info", data) }
            scheduleTime?.let { data-> it.addFormDataPart("schedule_time", data.toString()) }
            hasSpendCoin?.let {data-> it.addFormDataPart("has_spend_coin", data.toString()) }
        }
        val path = "be-anywhere/customer/create_draft_order"
        // The multipart builder is wrapped here in the same UrlParamsBuilder that the JSON and
        // form requests use.
        val uploadParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(urlParamsBuilder)
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = uploadParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            parseShareDraftOrder(it)
        }

    }

    /**
     * Yields Unit. The request's only result is whether ensureSuccess accepts the response.
     */
    fun getSystemHealth(): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject().apply {
            put("access_token", clientInfo.accessToken)
            put("client_info", clientInfo.toClientInfoJson())
        }
        val path = "api/v1/be-autos/system_health"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            ensureSuccess(it)
        }
    }

    /**
     * The body carries only the locale, and the auth data comes from the header map.
     */
    fun getEnableTranslation(): ApiHandler<StatusTranslate> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject().apply {
            put("locale", clientInfo.locale)
        }
        val path = "api/v1/be-identity/customer/get_enable_translation"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
            parseStatusTranslate(it)
        }
    }

    fun getDynamicBookingConfig(serviceGroupId: Int): ApiHandler<DynamicBookingConfigResponse> {
        val clientInfo = clientInfoFactory.create()
        // As in getProfileMenu, only the access token is sent as a header.
        val urlParams = mapOf("access_token" to clientInfo.accessToken)
        val jsonBody = JSONObject()
            .apply {
                put("service_group_id", serviceGroupId)
                put("client_info", clientInfo.toClientInfoJson())
            }
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        val path = "api/v1/be-configuration/customer/get_dynamic_booking_config"

        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = urlParams
            )
        ) {
            parseDynamicBookingConfig(it)
        }
    }

    /**
     * Fetches the seller-club promotions and parses them into a PromotionResponse.
     */
    fun getSellerClubPromotions(): ApiHandler<PromotionResponse> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .fetch()

        // client_info is added after fetch, so it is placed into the object the collector
        // returned, next to the auth and app fields.
        jsonBody.put("client_info", clientInfo.toClientInfoJson())

        val path = "be-anywhere/customer/seller-club/promotions"
        // The access token and locale are also set as string parameters on the builder, besides
        // the body and the header map.
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .putString("access_token", clientInfo.accessToken)
            .putString("locale", clientInfo.locale)
            .setMethod("GET")
            .setBody(jsonBody)
        return ApiHandler(
            request = createRequest(
                path = path,
                urlParamsBuilder = urlParamsBuilder,
                headers = clientInfo.toHeaderMap()
            )
        ) {
           parsePromotions(it)
        }
    }

}
