/*
 * Builds HTTP calls for a set of customer endpoints. Each public method calls the shared
 * ClientInfoFactory once and packs that result's fields, plus the caller's arguments, into one of
 * four places: a form body, a JSON body, a multipart body or URL params. It then passes the path,
 * the UrlParamsBuilder and an optional header map to createRequest. The returned request is
 * wrapped in an ApiHandler with a lambda that turns the response into the method's result type.
 * The methods share no state except the factory, and none needs another to have run first.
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
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder

/**
 * Every method ends the same way: it passes its request settings to createRequest and pairs the
 * request with a parser or validator. The method's return type is whatever that lambda yields.
 */
class BeGeneralApiFactory : ApiFactory() {

    /**
     * The path constants carry no host and are joined elsewhere. Their prefixes differ: most start
     * with api/v1, while some start directly with a service name. Edit them only to match the
     * server exactly.
     */
    companion object {
        // ===== Paths =====
        private const val PATH_HOMESCREEN_GET_CITIES = "api/v1/be-configuration/public/cities"
        private const val PATH_FETCH_HOME_SCREEN = "api/v1/be-configuration/customer/get_service_screen"
        private const val PATH_UPDATE_BIOMETRIC = "api/v1/be-identity/customer/update_biometric"
        private const val PATH_GET_ACTIVE_ORDERS = "be-anywhere/customer/active_orders"
        private const val PATH_GET_VENDOR_NEARBY = "api/v1/be-marketplace/get_vendors_nearby"
        private const val PATH_UPLOAD_IMAGE = "api/v1/be-configuration/customer/dynamic_booking/upload_image"
        private const val PATH_GET_ONGOING_RIDE_PATH = "api/v1/be-autos/get_ongoing_ride_path"
        private const val PATH_DYNAMIC_BOOKING_GET_IN_TRIP_INFO = "api/v1/be-autos/dynamic_booking/get_in_trip_info"
        private const val PATH_FETCH_ACTIVE_SESSIONS = "api/v1/be-autos/be_trip/fetch_active_sessions"
        /**
         * This is the only path that begins with a slash. How it combines with a base URL depends
         * on createRequest, so changing the slash can change the final URL.
         */
        private const val PATH_GEOCODE_V5 = "/api/v1/be-map-services/v5/customers/geocode"
        private const val PATH_GET_AVAILABLE_SERVICES = "api/v1/be-autos/customer/get_available_services"
        private const val PATH_FETCH_USER_ADDRESS = "api/v1/be-autos/customer/fetch_user_address"
        private const val PATH_EDIT_MAX_SPEED_FOR_SESSION = "api/v1/be-configuration/customer/edit_max_speed_for_session"
        private const val PATH_BE_MERCHANT_GATEWAY_UPDATE_PUSH_TOKEN = "api/v1/be-merchant-gateway/customer/update_push_token"
        private const val PATH_BE_CLEAN_GET_ORDER_DETAIL = "api/v1/be-clean/customer/get_order_detail"
        private const val PATH_BE_ENGAGEMENT_UPDATE_PUSH_TOKENS = "api/v1/be-engagement/customer/update_push_tokens"
        private const val PATH_EDIT_INVOICE = "api/v1/be-autos/customer/edit_invoice"
        private const val PATH_BE_ENGAGEMENT_GET_LIVE_ACTIVITIES = "api/v1/be-engagement/customer/get_live_activities"
        private const val PATH_BE_ANYWHERE_GET_CUSTOMER_DATA_FORMS = "be-anywhere/customer/delivery-forms"
        private const val PATH_GET_BANNER_BY_ZONE_ID = "api/v1/be-configuration/customer/get_banner_by_zone_id"
        private const val PATH_CDP_TRACKING = "api/v1/be-event-tracking/customer/events/cdp"

        // Seller Club
        private const val PATH_BE_ANY_WHERE_GET_REGISTRATION_INFORMATION = "be-anywhere/customer/seller-club/registration-information"
        private const val PATH_BE_ANY_WHERE_GET_SUBSCRIPTION = "be-anywhere/customer/seller-club/subscription"
        private const val PATH_BE_ANY_WHERE_THANK_YOU_NOTE = "be-anywhere/customer/get_thank_you_note"

        private const val PATH_BOOK_FOR_OTHERS_CONTACT = "api/v1/be-trip/customer/book_for_others/contacts"

        /**
         * These parameter keys are used only in geocode2's body; every other method writes its
         * keys as inline literals. Renaming a constant here therefore affects geocode2 alone.
         */
        private const val PARAM_CLIENT_INFO = "client_info"
        private const val PARAM_OPERATOR_ID = "operator_id"
        private const val PARAM_TARGET = "target"
        private const val PARAM_LATITUDE = "latitude"
        private const val PARAM_LONGITUDE = "longitude"
        private const val PARAM_LOCALE = "locale"
        private const val PARAM_USE_CASE = "use_case"
        private const val PARAM_IS_USER_DRAG = "is_user_drag"
        private const val PARAM_SCREEN_NAME = "screen_name"

    }

    /**
     * Each method calls create() once at its start and reads every field from that single result.
     * As a result, the token, locale and ids within one request all come from the same object.
     */
    private val clientInfoFactory: ClientInfoFactory = ClientInfoFactory()

    /**
     * Sends the client values as URL-encoded form fields instead of JSON, and passes no header
     * map, so the access token travels only in the body. checkAndReturnRawBody decides the String
     * result handed back to the caller.
     */
    fun fetchUserAddress(): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("client_id", clientInfo.clientId)
            // FormBody fields are strings, so numeric and non-string values are converted with
            // toString. app_version carries the version code, while version carries the version
            // name.
            add("app_version", clientInfo.appVersionCode.toString())
            add("customer_package_name", clientInfo.appPackageName)
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("login_type", clientInfo.loginType.toString())
            add("version", clientInfo.appVersionName)
            add("operator_token", clientInfo.operatorToken)
        }
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(createRequest(PATH_FETCH_USER_ADDRESS, paramsBuilder)) { response ->
            checkAndReturnRawBody(response)
        }
    }

    /**
     * Sends a batch of events as an object of the form {"data": [...]}, with one JSON object per
     * input map. Each event is stamped with the same user, login, device and package fields. An
     * empty list still sends an empty data array.
     */
    fun trackCdpEvents(data: List<HashMap<out Any?, Any>>): ApiHandler<Unit> {
        val clientInfoDTO = clientInfoFactory.create()
        val headers = mapOf(
            "access_token" to clientInfoDTO.accessToken,
            "locale" to clientInfoDTO.locale
        )
        val clientInfoJson = JSONObject()
        val dataJsonArray = JSONArray()
        for (map in data) {
            val eventTrackingDataJson =
                JSONObject()
            for ((key, value) in map) {
                // Every key is cast to String. If any map holds a null or non-String key, the cast
                // throws, and the whole batch fails before createRequest is reached.
                eventTrackingDataJson.put(key as String, value)
            }
            // These four keys are written after the caller's entries, so they overwrite any keys
            // of the same name that the map supplied.
            eventTrackingDataJson.put("user_id", clientInfoDTO.userId)
            eventTrackingDataJson.put("login_type", clientInfoDTO.loginType)
            eventTrackingDataJson.put("device_type", clientInfoDTO.deviceType)
            eventTrackingDataJson.put("customer_package_name", clientInfoDTO.appPackageName)
            dataJsonArray.put(eventTrackingDataJson)
        }

        // Despite its name, the outer object carries only the data array. Client details travel
        // inside each event and in the access_token and locale headers.
        clientInfoJson.put("data", dataJsonArray)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(clientInfoJson)
        // The parser yields Unit, so no response data reaches the caller; only success or failure
        // of the ApiHandler matters.
        return ApiHandler(createRequest(PATH_CDP_TRACKING, paramsBuilder, headers)) { response ->
            ensureSuccessNoDelay(response)
        }
    }

    /**
     * Sends one coordinate pair, together with operator, target, use case and drag flag, to the
     * geocode endpoint. The body holds the serialized client info plus flat copies of the access
     * token and locale. The headers come from toHeaderMap.
     */
    fun geocode2(
        operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String,
        isUserDrag: Boolean, screenName: String
    ): ApiHandler<GeocodeResponse> {
        val clientInfoDTO = clientInfoFactory.create()
        val bodyJson = JSONObject().apply {
            put(PARAM_CLIENT_INFO, toJson(clientInfoDTO))
            put(PARAM_OPERATOR_ID, operatorId)
            // Doubles go in as JSON numbers. JSONObject.put throws JSONException for NaN or
            // infinite values, so non-finite coordinates fail here, before the request exists.
            put(PARAM_LATITUDE, latitude)
            put(PARAM_LONGITUDE, longitude)
            put("access_token", clientInfoDTO.accessToken)
            put(PARAM_TARGET, target)
            put(PARAM_USE_CASE, useCase)
            put(PARAM_LOCALE, clientInfoDTO.locale)
            put(PARAM_IS_USER_DRAG, isUserDrag)
            // An empty screenName leaves out the screen_name key entirely instead of sending an
            // empty string.
            if (screenName.isNotEmpty()) {
                put(PARAM_SCREEN_NAME, screenName)
            }
        }

        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(bodyJson)
        val headers = toHeaderMap(clientInfoDTO)
        return ApiHandler(createRequest(PATH_GEOCODE_V5, paramsBuilder, headers)) { response ->
            parseGeocodeV5(response)
        }
    }

    /**
     * The header map holds only the access token, not the fuller set that toHeaderMap builds. The
     * body nests the client info and adds the session id.
     */
    fun getInTripInfo(sessionId: String, statusVersion: String?): ApiHandler<DynamicBookingTripInfoResponse> {
        val clientInfo = clientInfoFactory.create()
        val header = mutableMapOf<String, String>()
        header["access_token"] = clientInfo.accessToken
        val body = JSONObject().apply {
            put("client_info", toJson(clientInfo))
            put("session_id", sessionId)
            // A null statusVersion omits status_version. Any non-null value, including an empty
            // string, is sent.
            statusVersion?.let {
                put("status_version", it)
            }
        }
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(createRequest(PATH_DYNAMIC_BOOKING_GET_IN_TRIP_INFO, paramsBuilder, header)) { response ->
            parseDynamicBookingTripInfo(response)
        }
    }


    /**
     * A GET with no body and no params. Only the access token and an accept-language header taken
     * from the client locale go out with it.
     */
    fun getCities(): ApiHandler<CitiesResponse> {
        val clientInfoDTO = clientInfoFactory.create()
        val header = mutableMapOf<String, String>()
        header["access_token"] = clientInfoDTO.accessToken
        header["accept-language"] = clientInfoDTO.locale

        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
        return ApiHandler(createRequest(PATH_HOMESCREEN_GET_CITIES, paramsBuilder, header)) { response ->
            parseCities(response)
        }
    }

    /**
     * Form-encoded like fetchUserAddress, but it adds the client's stored coordinates and leaves
     * out client_id. The nullable String result comes from validateRawPayload.
     */
    fun getAvailableServices(): ApiHandler<String?> {
        val clientInfo = clientInfoFactory.create()
        val body = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            // Coordinates become Double.toString text, for example 10.5 becomes "10.5". A zero
            // coordinate is sent as "0.0" here, whereas getServiceScreen treats zero as missing.
            add("latitude", clientInfo.userLatitude.toString())
            add("longitude", clientInfo.userLongitude.toString())
            add("customer_package_name", clientInfo.appPackageName)
            add("operator_token", clientInfo.operatorToken)
            add("app_version", clientInfo.appVersionCode.toString())
            add("login_type", clientInfo.loginType.toString())
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("version", clientInfo.appVersionName)
        }
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(createRequest(PATH_GET_AVAILABLE_SERVICES, paramsBuilder)) { response ->
            validateRawPayload(response)
        }
    }

    /**
     * Picks the location for the service screen in order: the passed city first, then the client's
     * own coordinates, then a fixed city id. Auth goes in both the headers and the client_info
     * object.
     */
    fun getServiceScreen(city: CitiesResponse.City?): ApiHandler<ServiceConfigResponse> {
        val clientInfoDTO = clientInfoFactory.create()
        val header = mutableMapOf<String, String>()
        header["access_token"] = clientInfoDTO.accessToken
        header["accept-language"] = clientInfoDTO.locale
        val bodyJson = JSONObject().apply {
            put("client_info", toJson(clientInfoDTO))
            // When a city is given, its latitude, longitude and cityId are sent, and the client's
            // own location is ignored.
            city?.let {
                put("selected_location", JSONObject().apply {
                    put("latitude", it.latitude)
                    put("longitude", it.longitude)
                })
                put("city_id", it.cityId)
            } ?: run {
                // Both coordinates must be nonzero. For example, latitude 0.0 with longitude 106.7
                // fails the && test, falls to the else branch and sends no selected_location.
                if (clientInfoDTO.userLatitude != 0.0 && clientInfoDTO.userLongitude != 0.0) {
                    put("selected_location", JSONObject().apply {
                        put("latitude", clientInfoDTO.userLatitude)
                        put("longitude", clientInfoDTO.userLongitude)
                    })
                    // The city_id in this branch comes from the client info, not from the
                    // coordinates, so the two are sent side by side without being cross-checked.
                    put("city_id", clientInfoDTO.cityId)
                } else {
                    // With no city and no usable coordinates, only a constant city id is sent.
                    put("city_id", "189")
                }
            }
        }
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(bodyJson)

        return ApiHandler(createRequest(PATH_FETCH_HOME_SCREEN, paramsBuilder, header)) { response ->
            parseServiceConfig(response)
        }
    }

    /**
     * Puts the access token in a header and again inside the body. The enabled field is the JSON
     * boolean isEnable. The result is Unit once validateSimpleResponse accepts the response.
     */
    fun updateBiometric(isEnable: Boolean): ApiHandler<Unit> {
        val clientInfoDTO = clientInfoFactory.create()
        val header = mapOf(
            "access_token" to clientInfoDTO.accessToken,
            "accept-language" to clientInfoDTO.locale
        )
        val bodyJson = JSONObject().apply {
            put("access_token", clientInfoDTO.accessToken)
            put("client_info", toJson(clientInfoDTO))
            put("enabled", isEnable)
        }
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(bodyJson)
        return ApiHandler(createRequest(PATH_UPDATE_BIOMETRIC, paramsBuilder, header)) { response ->
            validateSimpleResponse(response)
        }
    }

    /**
     * tripId is sent under the key engagement_id. saveConfigForNexTrips and maxSpeed are Ints
     * passed through unchanged with no range check, so the caller decides their values.
     */
    fun editMaxSpeedForSession(
        saveConfigForNexTrips: Int,
        maxSpeed: Int,
        sessionId: String,
        tripId: String
    ): ApiHandler<String?> {
        val clientInfoDTO = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_info", toJson(clientInfoDTO))
            put("session_id", sessionId)
            put("engagement_id", tripId)
            put("save_config_for_next_trips", saveConfigForNexTrips)
            put("max_speed", maxSpeed)
        }
        val headers = toHeaderMap(clientInfoDTO)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(createRequest(PATH_EDIT_MAX_SPEED_FOR_SESSION, paramsBuilder, headers)) { response ->
            parseMessage2(response)
        }
    }

    /**
     * Uses DELETE with a JSON body holding only client_info, and puts contact_id through putInt.
     * No header map is passed to createRequest.
     */
    fun deleteBookForOthersContact(contactId: Int): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_info", toJson(clientInfo))
        }
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("DELETE")
            .setBody(body)
            .putInt("contact_id", contactId)

        return ApiHandler(createRequest(PATH_BOOK_FOR_OTHERS_CONTACT, paramsBuilder)) { response ->
            ensureSuccessPlain(response)
        }
    }

    fun getActiveOrders(orderIds: List<Int>?): ApiHandler<ActiveOrderResponse> {
        val clientInfoDTO = clientInfoFactory.create()
        // The ids are joined by commas, for example [12, 7] becomes "12,7". A null list and an
        // empty list both send an empty order_ids value. The access token goes as a param here,
        // not as a header.
        val ids = orderIds?.joinToString(",") ?: ""
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
            .putString("order_ids", ids)
            .putString("access_token", clientInfoDTO.accessToken)
        return ApiHandler(createRequest(PATH_GET_ACTIVE_ORDERS, paramsBuilder)) { response ->
            parseActiveOrders(response)
        }
    }

    /**
     * Registers the device token for one order: sessionId is sent under the key order_id, next to
     * engagementId. The client fields are sent twice, once nested in client_info and once flat at
     * the top level.
     */
    fun updatePushToken(sessionId: String, engagementId: String): ApiHandler<Unit> {
        val clientInfoDTO = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("order_id", sessionId)
            put("engagement_id", engagementId)
            put("token", clientInfoDTO.deviceToken)
            put("client_info", toJson(clientInfoDTO))
            put("customer_package_name", clientInfoDTO.appPackageName)
            put("operator_token", clientInfoDTO.operatorToken)
            put("app_version", clientInfoDTO.appVersionCode.toString())
            put("user_id", clientInfoDTO.userId)
            put("login_type", clientInfoDTO.loginType)
            put("device_type", clientInfoDTO.deviceType)
            put("locale", clientInfoDTO.locale)
            put("version", clientInfoDTO.appVersionName)
        }
        val headers = toHeaderMap(clientInfoDTO)
        val paramsBuilder =
            UrlParamsBuilder.newBuilder().setMethod("POST")
                .setBody(body)
        return ApiHandler(
            createRequest(
                PATH_BE_MERCHANT_GATEWAY_UPDATE_PUSH_TOKEN,
                paramsBuilder,
                headers
            )
        ) { response ->
            validateAckResponse(response)
        }
    }

    /**
     * Builds the body by calling addAuthInfo and then addAppInfo on ClientJsonCollector before
     * reading its json. The order_id is then added to that same object.
     */
    fun getOrderDetail(orderId: String): ApiHandler<String> {
        val clientInfoDTO = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfoDTO)
            .addAuthInfo()
            .addAppInfo()
            .json
            .apply {
                // This is written last, so if the collector had already set an order_id key, this
                // value replaces it.
                put("order_id", orderId)
            }

        val headers = toHeaderMap(clientInfoDTO)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(createRequest(PATH_BE_CLEAN_GET_ORDER_DETAIL, paramsBuilder, headers)) { response ->
            validateRawText(response)
        }
    }

    /**
     * Carries the same client fields as updatePushToken but goes to another endpoint. Here the
     * session, engagement and device token sit inside push_token_requests, and sessionId keeps the
     * key session_id.
     */
    fun updatePushTokens(sessionId: String, engagementId: String): ApiHandler<Unit> {
        val clientInfoDTO = clientInfoFactory.create()
        val body = JSONObject().apply {
            // The array always holds exactly one request object, built from this call's arguments.
            val tokenRequests = JSONArray()
            tokenRequests.put(
                JSONObject().apply {
                    put("session_id", sessionId)
                    put("engagement_id", engagementId)
                    put("token", clientInfoDTO.deviceToken)
                }
            )
            put("push_token_requests", tokenRequests)
            put("client_info", toJson(clientInfoDTO))
            put("customer_package_name", clientInfoDTO.appPackageName)
            put("operator_token", clientInfoDTO.operatorToken)
            put("app_version", clientInfoDTO.appVersionCode.toString())
            put("user_id", clientInfoDTO.userId)
            put("login_type", clientInfoDTO.loginType)
            put("device_type", clientInfoDTO.deviceType)
            put("locale", clientInfoDTO.locale)
            put("version", clientInfoDTO.appVersionName)
        }
        val headers = toHeaderMap(clientInfoDTO)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                PATH_BE_ENGAGEMENT_UPDATE_PUSH_TOKENS,
                paramsBuilder,
                headers
            )
        ) { response ->
            validateStatusResponse(response)
        }
    }

    /**
     * Builds its own flat client block instead of using toJson, then nests the invoice fields
     * under the key invoice in that same object. Headers come from toHeaderMap.
     */
    fun editInvoice(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): ApiHandler<String?> {
        val clientInfo = clientInfoFactory.create()
        val clientInfoJson = JSONObject().apply {
            put("access_token", clientInfo.accessToken)
            // Both version and app_version come from appVersionCode: version as a number,
            // app_version as text.
            put("version", clientInfo.appVersionCode)
            put("app_version", clientInfo.appVersionCode.toString())
            put("locale", clientInfo.locale)
            put("device_type", clientInfo.deviceType)
            put("operator_token", clientInfo.operatorToken)
            put("customer_package_name", clientInfo.appPackageName)
            // These two values are fixed strings here and are not read from the client info.
            put("login_type", "0")
            put("is_access_token_new", "1")
            put("client_id", clientInfo.clientId)
        }

        val invoiceJson = JSONObject().apply {
            //@formatter:off
            put("id", id)
            put("company_name", companyName)
            put("company_address", companyAddress)
            put("company_tax_no", taxNumber)
            put("email_receiver", email)
            //@formatter:on
        }
        clientInfoJson.put("invoice", invoiceJson)
        val headers = toHeaderMap(clientInfo)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(clientInfoJson)
        return ApiHandler(createRequest(PATH_EDIT_INVOICE, paramsBuilder, headers)) { response ->
            checkAndReturnRawText(response)
        }
    }

    /**
     * The body holds only the two ids and no client_info; client data travels in the toHeaderMap
     * headers. putOpt skips only null values, and a Kotlin Long is never null, so both ids are
     * always present.
     */
    fun getThankYouNote(orderId: Long, deliveryId: Long): ApiHandler<TksGiftResponseV2> {
        val clientInfo = clientInfoFactory.create()
        val clientInfoJson = JSONObject().apply {
            putOpt("order_id", orderId)
            putOpt("delivery_id", deliveryId)
        }
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(clientInfoJson)
        return ApiHandler(createRequest(PATH_BE_ANY_WHERE_THANK_YOU_NOTE, paramsBuilder, toHeaderMap(clientInfo))) { response ->
            parseTksGift(response)
        }
    }

    /**
     * A null engagementId omits its key. The session id and client fields are always sent, with
     * the client fields both nested in client_info and repeated flat.
     */
    fun getLiveActivities(sessionId: String, engagementId: String?): ApiHandler<LiveActivitiesResponse> {
        val clientInfoDto = clientInfoFactory.create()
        val body = JSONObject().apply {
            engagementId?.let {
                put("engagement_id", it)
            }
            put("session_id", sessionId)
            put("client_info", toJson(clientInfoDto))
            put("customer_package_name", clientInfoDto.appPackageName)
            put("operator_token", clientInfoDto.operatorToken)
            put("app_version", clientInfoDto.appVersionCode.toString())
            put("user_id", clientInfoDto.userId)
            put("login_type", clientInfoDto.loginType)
            put("device_type", clientInfoDto.deviceType)
            put("locale", clientInfoDto.locale)
            put("version", clientInfoDto.appVersionName)
        }
        val headers = toHeaderMap(clientInfoDto)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                PATH_BE_ENGAGEMENT_GET_LIVE_ACTIVITIES,
                paramsBuilder,
                headers
            )
        ) { response ->
            parseLiveActivities2(response)
        }
    }

    /**
     * A GET with no body and no params, authenticated only by the headers from toHeaderMap.
     */
    fun getSellerClubRegistrationInfo(): ApiHandler<ShopClubRegisterResponse> {
        val clientInfoDTO = clientInfoFactory.create()
        val headers = toHeaderMap(clientInfoDTO)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
        return ApiHandler(createRequest(PATH_BE_ANY_WHERE_GET_REGISTRATION_INFORMATION, paramsBuilder, headers)) { responseJson ->
            parseShopClubRegister(responseJson)
        }
    }

    /**
     * Uses GET but still sets a body: the auth and app JSON from ClientJsonCollector. The
     * toHeaderMap headers are added as well.
     */
    fun getSellerClubSubscription(): ApiHandler<SubscriptionTierDTO> {
        val clientInfoDTO = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfoDTO)
            .addAuthInfo()
            .addAppInfo()
            .json
        val headers = toHeaderMap(clientInfoDTO)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
            .setBody(body)
        return ApiHandler(createRequest(PATH_BE_ANY_WHERE_GET_SUBSCRIPTION, paramsBuilder, headers)) { response ->
            parseSubscriptionTier(response)
        }
    }


    /**
     * Always asks for page 1 at the client's stored coordinates and passes source unchanged as
     * data_source. Unlike getServiceScreen, zero coordinates are sent as they are.
     */
    fun getVendorsNearby(source: Long): ApiHandler<NearByRestaurantSection?> {
        val clientInfoDTO = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("access_token", clientInfoDTO.accessToken)
            put("locale", clientInfoDTO.locale)
            put("latitude", clientInfoDTO.userLatitude)
            put("longitude", clientInfoDTO.userLongitude)
            put("client_info", toJson(clientInfoDTO))
            put("data_source", source)
            put("page", 1)
        }
        val headers = toHeaderMap(clientInfoDTO)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(createRequest(PATH_GET_VENDOR_NEARBY, paramsBuilder, headers)) { response ->
            parseNearByRestaurantSection(response)
        }
    }

    /**
     * A GET with paging in the params. includes is added only when it is non-empty. page and
     * page_size are sent as given with no range check, so pageIndex 0 goes out as page 0.
     */
    fun getDeliveryForms(
        includes: String,
        pageIndex: Int,
        pageSize: Int
    ): ApiHandler<DeliFormListResponse> {
        val clientInfoDTO = clientInfoFactory.create()
        val headers = toHeaderMap(clientInfoDTO)
        val builder = UrlParamsBuilder.newBuilder()
        builder.setMethod("GET")
        if (includes.isNotEmpty()) {
            builder.putString("includes", includes)
        }
        builder.putInt("page", pageIndex)
        builder.putInt("page_size", pageSize)
        return ApiHandler(
            createRequest(
                PATH_BE_ANYWHERE_GET_CUSTOMER_DATA_FORMS,
                builder,
                headers
            )
        ) { response ->
            parseDeliFormList(response)
        }
    }

    /**
     * Posts the zone id with the serialized client info. The parser returns a list whose entries
     * may be null, so callers must handle null sections.
     */
    fun getBannerByZoneId(zoneId: String): ApiHandler<List<NetworkAnnouncementBannerPageSection?>> {
        val clientInfo = clientInfoFactory.create()
        val bodyJson = JSONObject().apply {
            put("zone_id", zoneId)
            put("client_info", toJson(clientInfo))
        }
        val headers = toHeaderMap(clientInfo)
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(bodyJson)
        return ApiHandler(
            createRequest(
                PATH_GET_BANNER_BY_ZONE_ID,
                paramsBuilder,
                headers
            )
        ) { response ->
            parseBanners(response)
        }
    }

    /**
     * Every value, including the access token, is put as a string param on a GET, and no header
     * map is passed. lastSendMaxId goes out under the key last_sent_max_id.
     */
    fun getOngoingRidePath(
        lastSendMaxId: String,
        engagementId: String
    ): ApiHandler<OnGoingRidePathResponse?> {
        val clientInfo = clientInfoFactory.create()
        val params = UrlParamsBuilder.newBuilder()
            .putString("last_sent_max_id", lastSendMaxId)
            .putString("engagement_id", engagementId)
            .putString("access_token", clientInfo.accessToken)
            .putString("app_version", clientInfo.appVersionCode.toString())
            .putString("version", clientInfo.appVersionName)
            .putString("device_type", clientInfo.deviceType)
            .putString("login_type", clientInfo.loginType.toString())
            .putString("operator_token", clientInfo.operatorToken)
            .putString("customer_package_name", clientInfo.appPackageName)
            .putString("locale", clientInfo.locale)
            .setMethod("GET")
        return ApiHandler(createRequest(PATH_GET_ONGOING_RIDE_PATH, params)) { parseOnGoingRidePath(it) }
    }

    /**
     * Sends a multipart form with the file under the part name image and the group id as text.
     * File(path) is not checked for existence here.
     */
    fun uploadImage(serviceGroupId: Int, path: String): ApiHandler<String?> {
        val clientInfo = clientInfoFactory.create()
        val imageFile = File(path)
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            addFormDataPart("image", imageFile.name, imageFile.asRequestBody("image/*".toMediaType()))
            addFormDataPart("service_group_id", serviceGroupId.toString())
        }

        // Only the access token header is set, as in getInTripInfo, not the fuller toHeaderMap
        // set.
        val headers = mutableMapOf<String, String>()
        headers["access_token"] = clientInfo.accessToken
        val paramsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(multipartBuilder)
        return ApiHandler(createRequest(PATH_UPLOAD_IMAGE, paramsBuilder, headers)) { parseImageUrl(it) }
    }

    /**
     * A POST with the access token and client_info in the JSON body and toHeaderMap headers. The
     * locale is also put through putString, separately from the body. The raw result is checked by
     * validateRawJson.
     */
    fun fetchActiveSessions2(): ApiHandler<String?> {
        val clientInfoDTO = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("access_token", clientInfoDTO.accessToken)
            put("client_info", toJson(clientInfoDTO))
        }
        val headers = toHeaderMap(clientInfoDTO)
        val paramBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .putString("locale", clientInfoDTO.locale)
            .setBody(body)
        return ApiHandler(
            createRequest(
                PATH_FETCH_ACTIVE_SESSIONS,
                paramBuilder,
                headers
            )
        ) { response ->
            validateRawJson(response)
        }
    }

}
