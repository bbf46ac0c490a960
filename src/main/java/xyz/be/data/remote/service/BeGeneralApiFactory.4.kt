/*
 * Builds ApiHandler objects for customer-side endpoints. Each public method calls
 * ClientInfoFactory.create() once and assembles a request body from that client info and its own
 * arguments: a JSON object, a multipart form, an OkHttp FormBody, or GET query parameters. It
 * wraps the body in a UrlParamsBuilder with an HTTP method and passes it to the inherited
 * createRequest with an endpoint path, usually together with the client's header map. The
 * resulting request is paired with a lambda that turns the JSON the handler receives into a result
 * through a parse or verify function. The methods share only the factory field, so they can be
 * called in any order.
 */
package xyz.be.data.remote.service

import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType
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
import xyz.be.utils.extension.putListMapped
import xyz.be.utils.extype.BeLocation

/**
 * Builds the requests for the customer-facing API services.
 */
class BeGeneralApiFactory : ApiFactory() {
    /**
     * Every method calls create() exactly once and reuses that one result for both the body and
     * the headers, so the two always describe the same client state.
     */
    private val clientInfoFactory = ClientInfoFactory()

    //region Fetch Cancel reasons
    fun fetchCancelReasons(
        engagementId: String,
        vehicleType: Int?,
        sessionId: String,
        isDynamicBooking: Boolean,
        isScheduledBooking: Boolean,
        isBeNow: Boolean
    ): ApiHandler<*> {
        val clientInfo = clientInfoFactory.create()
        // The body repeats the client details as flat fields and also nests the whole client_info
        // object, so the same values appear twice in the payload.
        val json = JSONObject().apply {
            put("client_info", clientInfo.toJson())
            put("access_token", clientInfo.accessToken)
            put("operator_token", clientInfo.operatorToken)
            put("app_version", clientInfo.appVersionCode.toString())
            // login_type is the fixed string "0" here, while placeOrder and attachInvoice send
            // clientInfo.loginType instead.
            put("login_type", "0")
            put("device_type", clientInfo.deviceType)
            put("locale", clientInfo.locale)
            put("version", clientInfo.appVersionName)
            put("client_id", clientInfo.clientId)
            put("customer_package_name", clientInfo.appPackageName)
            put("engagement_id", engagementId)
            put("session_id", sessionId)
            // When vehicleType is null, the vehicle_type key is left out entirely; the three
            // booking flags below are always sent as JSON booleans.
            if (vehicleType != null) {
                put("vehicle_type", vehicleType)
            }
            put("is_dynamic_booking", isDynamicBooking)
            put("is_scheduled_booking", isScheduledBooking)
            put("is_benow", isBeNow)
        }
        val param = UrlParamsBuilder.newBuilder().setMethod("POST").setBody(json)
        // Inside the trailing lambda, json is the lambda's own argument and not the request body
        // declared above, because the parameter shadows the outer val.
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/customer/get_config_cancel_reasons",
                param,
                clientInfo.toHeaderMap()
            )
        ) { json ->
            parseCancelRideReasons(json)
        }
    }
    //endregion

    //region Pad
    /**
     * Request pad service session
     */
    fun fetchPadHomeSessions(): ApiHandler<*> {
        val clientInfo = clientInfoFactory.create()
        // The JSON comes from ClientJsonCollector, and client_info is then added to that same
        // object, so the collector's fields and the nested client info travel together.
        val json = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
            .apply {
                put("client_info", clientInfo.toJson())
            }
        val param = UrlParamsBuilder.newBuilder().setMethod("POST").setBody(json)
        // Unlike most methods here, createRequest is called without clientInfo.toHeaderMap(), so
        // this request carries no client header map from this class.
        return ApiHandler(
            createRequest(
                "be-anywhere/customer/get_pad_home_sessions",
                param
            )
        ) { json ->
            parsePadHome(json)
        }
    }

    //endregion

    fun placeOrder(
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
        accountIdOfCoupon: Long?,
        invoiceId: String?,
        paidByRecipient: Int?,
        businessId: Long?,
        businessTripCode: String?,
        businessTripPurpose: String?,
        forceCancelOverlap: Int?,
        ignoreOverlapWarning: Int?,
        hasInsurance: Int?,
        service: Int?,
        isSelfPayment: Boolean = false,
        preTipAmount: Long?,
        cardId: String?,
        draftOrderCode: String?,
        deliveryFormDetailId: Int?,
        floor: String?,
        scheduleTime: Long?,
        images: List<File>?,
        tenorName: String,
        tenorCode: String,
        tenorNumber: Int,
        tenorAmountPayable: String,
        localIP: String?,
        defaultPackageId: Int?,
        hasSpendCoin: Int?
    ): ApiHandler<*> {
        val type = MediaType.e.a("image/*")
        // A tenor object is built only when tenorNumber > 0. For example, tenorNumber 3 yields an
        // object with is_selected true, while 0 or a negative number gives null, so no
        // selected_tenor part is sent.
        val selectedTenor = if (tenorNumber > 0) {
            JSONObject().apply {
                putOpt("name", tenorName)
                putOpt("code", tenorCode)
                putOpt("number", tenorNumber)
                putOpt("amount_payable", tenorAmountPayable)
                putOpt("is_selected", true)
            }
        } else {
            null
        }
        // Each AllDetailsRequestV2 becomes one JSON object in the order given. putOpt skips null
        // values, so a delivery with a null notes or themeId simply has no such key.
        val deliveriesJsonArray = JSONArray()
        deliveries.forEach {
            val delivery = JSONObject()
            val attrs = JSONArray()
            val requestAttributes = it.attributes
            (requestAttributes ?: listOf()).forEach { requestKeyValue ->
                val item = JSONObject()
                item.putOpt("key", requestKeyValue.key)
                item.putOpt("values", requestKeyValue.values)
                item.putOpt("sub_value", requestKeyValue.subValue)
                attrs.put(item)
            }
            // attrs is never null, so attributes is always present even when empty.
            delivery.putOpt("attributes", attrs)
            delivery.putOpt("address", it.address)
            delivery.putOpt("address_name", it.addressName)
            delivery.putOpt("address_label", it.addressLabel)
            delivery.putOpt("latitude", it.latitude)
            delivery.putOpt("longitude", it.longitude)
            delivery.putOpt("cod", it.cod)
            delivery.putOpt("name", it.name)
            delivery.putOpt("phone_no", it.phoneNumber)
            delivery.putOpt("notes", it.notes)
            delivery.putOpt("is_anonymous", it.isAnonymous)
            delivery.putOpt("gift_note", it.giftNote)
            delivery.putOpt("theme_id", it.themeId)
            delivery.putOpt("is_gift", it.isGift)
            delivery.putOpt("is_bulky_package", it.isBulkyPackage)
            delivery.putOpt("use_sms_service", it.useSMSService)
            delivery.putOpt("address_info", it.addressInfo)
            delivery.putOpt("use_door_to_door_service", it.useDoorToDoorService)
            delivery.putOpt("is_round_trip", it.isRoundTrip)
            deliveriesJsonArray.put(delivery)
        }

        // corporate_note is sent only when both the trip code and the purpose are non-empty. For
        // example, code "X1" with purpose "" produces no businessJson and no corporate_note part.
        var businessJson: JSONObject? = null
        if (!businessTripCode.isNullOrEmpty() && !businessTripPurpose.isNullOrEmpty()) {
            businessJson = JSONObject()
            businessJson.putOpt("trip_code", businessTripCode)
            businessJson.putOpt("purpose", businessTripPurpose)
        }
        val clientInfo = clientInfoFactory.create()
        // The deliveries array is serialized with an indent of 2 and sent as a single text form
        // field, not as nested form parts.
        val deliveriesJsonString = deliveriesJsonArray.toString(2)
        // Parts are added in chain order, with image files first. Several arguments go out under
        // other field names: promoId as order_offer_id, accountIdOfCoupon as account_id,
        // businessJson as corporate_note, defaultPackageId as package_id, service as service_type,
        // and floor as from_address_info. Each nullable argument adds its part only when it is
        // non-null.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.l)
            .apply {
                // When images is null or empty, no order_images part is added and the form holds
                // text fields only.
                images?.forEach { file ->
                    addFormDataPart("order_images", file.name, file.asRequestBody(type))
                }
            }
            .addFormDataPart("access_token", clientInfo.accessToken)
            .addFormDataPart("customer_package_name", clientInfo.appPackageName)
            .addFormDataPart("operator_token", clientInfo.operatorToken)
            .addFormDataPart("app_version", clientInfo.appVersionCode.toString())
            .addFormDataPart("login_type", clientInfo.loginType.toString())
            .addFormDataPart("device_type", clientInfo.deviceType)
            .addFormDataPart("locale", clientInfo.locale)
            .addFormDataPart("version", clientInfo.appVersionName)
            .addFormDataPart("os_version", clientInfo.osVersionCode.toString())
            .addFormDataPart("device_name", clientInfo.deviceName)
            .addFormDataPart("unique_device_id", clientInfo.deviceId)
            .apply { localIP?.also { addFormDataPart("ip", it) } }
            .addFormDataPart("deliveries", deliveriesJsonString)
            .addFormDataPart("phone_no", phoneNo)
            .addFormDataPart("is_immediate", isImmediate)
            .addFormDataPart("payment_mode", paymentMode)
            .apply {
                // selected_tenor is the pretty-printed tenor JSON and exists only when tenorNumber
                // was positive.
                selectedTenor?.also {
                    addFormDataPart("selected_tenor", it.toString(2))
                }
            }
            .addFormDataPart("name", name)
            .apply {
                // details is optional. When it is null the part is omitted rather than sent empty,
                // while name and from_address are always present.
                details?.also {
                    addFormDataPart("details", it)
                }
            }
            .addFormDataPart("from_address", fromAddress)
            .apply { fromAddressName?.also { addFormDataPart("from_address_name", it) } }
            .apply { fromAddressLabel?.also { addFormDataPart("from_address_label", it) } }
            .addFormDataPart("from_latitude", fromLatitude.toString())
            .addFormDataPart("from_longitude", fromLongitude.toString())
            .apply { promoId?.also { addFormDataPart("order_offer_id", it.toString()) } }
            .apply { accountIdOfCoupon?.also { addFormDataPart("account_id", it.toString()) } }
            .apply { invoiceId?.also { addFormDataPart("invoice_id", it) } }
            .apply { paidByRecipient?.also { addFormDataPart("paid_by_recipient", it.toString()) } }
            .apply { businessId?.also { addFormDataPart("business_id", it.toString()) } }
            .apply { businessJson?.also { addFormDataPart("corporate_note", it.toString()) } }
            .apply { forceCancelOverlap?.also { addFormDataPart("force_cancel_overlap", it.toString()) } }
            .apply { ignoreOverlapWarning?.also { addFormDataPart("ignore_overlap_warning", it.toString()) } }
            .apply { hasInsurance?.also { addFormDataPart("has_insurance", it.toString()) } }
            .apply { defaultPackageId?.also { addFormDataPart("package_id", it.toString()) } }
            .apply { service?.also { addFormDataPart("service_type", it.toString()) } }
            .apply { addFormDataPart("is_self_payment", if (isSelfPayment) "1" else "0") }
            .apply { preTipAmount?.also { addFormDataPart("pretip_amount", it.toString()) } }
            .apply { cardId?.also { addFormDataPart("card_id", it) } }
            .apply { draftOrderCode?.also { addFormDataPart("draft_order_code", it) } }
            .apply { deliveryFormDetailId?.also { addFormDataPart("delivery_form_detail_id", it.toString()) } }
            .apply { floor?.also { addFormDataPart("from_address_info", it) } }
            .apply { scheduleTime?.also { addFormDataPart("schedule_time", it.toString()) } }
            .apply {
                // has_spend_coin is the last optional part. Its value is the Int rendered with
                // toString, for example 1 becomes "1".
                hasSpendCoin?.also {
                    addFormDataPart("has_spend_coin", it.toString())
                }
            }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        // The endpoint depends on scheduleTime. A non-null value goes to place_schedule_order and
        // is also sent as schedule_time, while null goes to place_multi_order.
        return ApiHandler(
            createRequest(
                if (scheduleTime != null) "be-anywhere/customer/place_schedule_order" else
                    "be-anywhere/customer/place_multi_order",
                params,
                clientInfo.toHeaderMap()
            )
        ) { json ->
            parsePlaceOrderV2(json)
        }
    }

    fun attachInvoice(
        sessionId: String,
        shouldAttachInvoice: Boolean,
        location: BeLocation,
        invoiceId: String?
    ): ApiHandler<*> {
        // The request data all comes from this single ClientInfo, including the header map passed
        // to createRequest.
        val info = clientInfoFactory.create()
        val json = JSONObject().apply {
            // sessionId is converted with toLong(), so a non-numeric string throws
            // NumberFormatException before any request is built.
            put("session_id", sessionId.toLong())
            // invoice_id is included only when non-null; should_attach_invoice is always sent as a
            // boolean.
            if (invoiceId != null) {
                put("invoice_id", invoiceId)
            }
            put("should_attach_invoice", shouldAttachInvoice)
            // The coordinates are sent as strings, not numbers. For example, 10.5 becomes "10.5".
            put("latitude", location.latitude.toString())
            put("longitude", location.longitude.toString())
            put("unique_device_id", info.deviceId)
            put("is_access_token_new", "1")
            put("login_type", info.loginType)
            put("client_id", info.clientId)
            put("version", info.appVersionName)
            put("app_version", info.appVersionCode.toString())
            put("device_type", info.deviceType)
            put("operator_token", info.operatorToken)
            put("customer_package_name", info.appPackageName)
            put("locale", info.locale)
            // The rooted flag is turned into "1" or "0" rather than sent as a boolean.
            put("device_rooted", if (info.isDeviceRooted) "1" else "0")
            put("device_token", info.deviceToken)
        }
        val param = UrlParamsBuilder.newBuilder().setMethod("POST").setBody(json)
        return ApiHandler(
            createRequest(
                "api/v1/be-engagement/customer/attach_or_remove_invoice",
                param,
                info.toHeaderMap()
            )
        ) { json ->
            verifyAttachInvoiceResponse(json)
        }
    }

    /**
     * The body holds the access token and client_info. session_id is added only when the caller
     * supplies one, so null yields a two-key body.
     */
    fun fetchUserMaxSpeedConfig(sessionId: String?): ApiHandler<*> {
        val clientInfo = clientInfoFactory.create()
        val json = JSONObject()
        json.put("access_token", clientInfo.accessToken)
        json.put("client_info", clientInfo.toJson())
        if (sessionId != null) {
            json.put("session_id", sessionId)
        }
        val params = UrlParamsBuilder.newBuilder().setMethod("POST").setBody(json)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/customer/get_user_max_speed_config",
                params,
                clientInfo.toHeaderMap()
            )
        ) { json ->
            parseSpeedInfo(json)
        }
    }

    /**
     * A GET request whose only query parameter is service_group_id.
     */
    fun fetchSaveInvoiceConfig(serviceGroupId: Int?): ApiHandler<*> {
        val clientInfo = clientInfoFactory.create()
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
            .putInt("service_group_id", serviceGroupId ?: 0)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/customer/get_config_save_invoice",
                params,
                clientInfo.toHeaderMap()
            )
        ) { json ->
            parseSaveInvoiceNextTrip(json)
        }
    }

    /**
     * A GET request with the access token in the query string. As with fetchPadHomeSessions, no
     * header map is passed to createRequest.
     */
    fun fetchRecentOrders(): ApiHandler<*> {
        val clientInfo = clientInfoFactory.create()
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
            .putString("access_token", clientInfo.accessToken)
        val endPoint = "be-anywhere/customer/recent_orders"
        return ApiHandler(createRequest(endPoint, params)) { json ->
            parsePadRecentOrders(json)
        }
    }

    /**
     * The body holds only the enabled boolean; client details reach the server solely through the
     * header map.
     */
    fun enableTranslation(enable: Boolean): ApiHandler<*> {
        val clientInfo = clientInfoFactory.create()
        val json = JSONObject()
        json.put("enabled", enable)
        val params = UrlParamsBuilder.newBuilder().setMethod("POST").setBody(json)
        return ApiHandler(
            createRequest(
                "api/v1/be-identity/customer/enable_translation",
                params,
                clientInfo.toHeaderMap()
            )
        ) { json ->
            verifyEnableTranslationResponse(json)
        }
    }

    /**
     * Builds a POST JSON body for calculate_fare in the numbered step order below, adding optional
     * keys only for non-null arguments, and parses the reply with parseFareResponse.
     */
    fun calculateFare(
        rideDistance: Double,
        rideTime: Double,
        city: String,
        bookingServiceType: String,
        pickupLocationLat: Double,
        pickupLocationLng: Double,
        pickUpLocationOfInterestId: String?,
        pickupLocationAddress: String?,
        pickupLocationAddressName: String?,
        comingBackTime: Double?,
        waitingTime: Double?,
        dropOffLocationLat: Double,
        dropOffLocationLng: Double,
        dropOffLocationAddress: String?,
        dropOffLocationAddressName: String?,
        stopPoints: List<StopPoint>?,
        scheduledTime: Double?,
        preferredPaymentMode: String,
        cardId: String?,
        isChangedCoupon: Boolean,
        couponSelectedIds: List<*>?,
        promoSelectedIds: List<*>?,
        isAppliedInsurance: Boolean,
        preTipAmount: Long?,
        lastSelectedVehicleType: Int?,
        bestCouponDisabled: Boolean,
        expectedHighlightVehicles: List<*>?,
        subscriptionId: Long?
    ): ApiHandler<*> {
        val clientInfo = clientInfoFactory.create()
        val jsonObject = JSONObject()
        //1
        jsonObject.put("ride_distance", rideDistance)
        //2
        jsonObject.put("ride_time", rideTime)
        //3
        jsonObject.put("city", city)
        //4
        jsonObject.put("booking_service_type", bookingServiceType)
        //5
        jsonObject.put("access_token", clientInfo.accessToken)
        //6
        jsonObject.put("client_info", clientInfo.toJson())
        //7
        JSONObject().also { json ->
            json.put("latitude", pickupLocationLat)
            // The pickup object always has latitude and longitude; location_of_interest_id is
            // added only when non-null.
            json.put("longitude", pickupLocationLng)
            if (pickUpLocationOfInterestId != null) {
                json.put("location_of_interest_id", pickUpLocationOfInterestId)
            }
            // The address name is added only together with the address, defaulting to "". For
            // example, address "12 Main" with a null name gives both keys with the name as "",
            // while a null address gives neither key.
            pickupLocationAddress?.also { address ->
                json.put("pickup_location_address", address)
                json.put("pickup_location_address_name", pickupLocationAddressName ?: "")
            }
            // The nested pickup object is attached as pick_up.
            jsonObject.put("pick_up", json)
        }
        //8
        if (comingBackTime != null) {
            jsonObject.put("coming_back_time", comingBackTime)
        }
        //9
        if (waitingTime != null) {
            jsonObject.put("waiting_time", waitingTime)
        }
        //10
        JSONObject().also { json ->
            json.put("latitude", dropOffLocationLat)
            json.put("longitude", dropOffLocationLng)
            // Unlike pickup, drop_off always carries both address keys, with "" standing in for
            // null values.
            json.put("drop_location_address", dropOffLocationAddress ?: "")
            json.put("drop_location_address_name", dropOffLocationAddressName ?: "")
            jsonObject.put("drop_off", json)
        }
        //11
        if (stopPoints != null) {
            // Each StopPoint is mapped to an object with its name, address name, interest id and
            // coordinates. The whole stop_points key is skipped when the list is null.
            jsonObject.putListMapped("stop_points", stopPoints) { stopPoint: StopPoint ->
                JSONObject().apply {
                    put("location_name", stopPoint.locationName)
                    put("location_address_name", stopPoint.locationAddressName)
                    put("location_of_interest_id", stopPoint.locationOfInterestId)
                    put("latitude", stopPoint.latitude)
                    put("longitude", stopPoint.longitude)
                }
            }
        }
        //12
        if (scheduledTime != null) {
            jsonObject.put("scheduled_time", scheduledTime)
        }
        //13
        jsonObject.put("preferred_payment_mode", preferredPaymentMode)
        //14
        if (cardId != null) {
            jsonObject.put("card_id", cardId)
        }
        //15
        if (isChangedCoupon) {
            // The coupon and promo id lists are sent only when isChangedCoupon is true. When it is
            // false, non-null lists are ignored and neither key appears.
            if (couponSelectedIds != null) {
                jsonObject.putList("coupon_ids", couponSelectedIds)
            }
            if (promoSelectedIds != null) {
                jsonObject.putList("promo_ids", promoSelectedIds)
            }
        }
        //16
        jsonObject.put("is_applied_insurance", isAppliedInsurance)
        //17
        if (preTipAmount != null) {
            jsonObject.put("pretip_amount", preTipAmount)
        }
        //18
        if (lastSelectedVehicleType != null) {
            jsonObject.put("last_selected_vehicle_type", lastSelectedVehicleType)
        }
        //19
        jsonObject.put("promote_component_selected", false)
        //20
        jsonObject.put("best_coupon_disabled", bestCouponDisabled)
        //21
        if (expectedHighlightVehicles != null) {
            jsonObject.putList("expected_highlight_vehicles", expectedHighlightVehicles)
        }
        //22
        if (subscriptionId != null) {
            jsonObject.put("subscription_id", subscriptionId)
        }
        // with_be_point is always true, and promote_component_selected above is always false;
        // neither depends on the arguments.
        jsonObject.put("with_be_point", true)
        val param = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-fare/customer/calculate_fare",
                param,
                clientInfo.toHeaderMap()
            )
        ) { json ->
            parseFareResponse(json)
        }
    }

    /**
     * Request recommended addresses for the customer's home screen
     */
    fun fetchHomeScreenRecommendAddress(): ApiHandler<*> {
        // The user's location and identity come from this one ClientInfo, and the same object
        // supplies the header map.
        val info = clientInfoFactory.create()
        val json = JSONObject()
        json.put("client_id", info.clientId)
        json.put("access_token", info.accessToken)
        json.put("client_info", info.toJson())
        JSONObject().apply {
            // The user's coordinates are sent as strings inside a nested pickup_location object.
            put("latitude", info.userLatitude.toString())
            put("longitude", info.userLongitude.toString())
            // Inside apply, this is the new nested object, which is stored in the outer json under
            // pickup_location.
            json.put("pickup_location", this)
        }
        json.put("version", info.appVersionName)
        json.put("app_version", info.appVersionCode.toString())
        json.put("locale", info.locale)
        json.put("device_type", info.deviceType)
        json.put("operator_token", info.operatorToken)
        json.put("customer_package_name", info.appPackageName)
        // login_type is fixed to "0" here, as in fetchCancelReasons.
        json.put("login_type", "0")

        val param = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(json)
        return ApiHandler(
            createRequest(
                "api/v1/be-trip/customer/get_home_screen_recommend_address",
                param,
                info.toHeaderMap()
            )
        ) {
            verifyRecommendAddressResponse(it)
        }
    }

    /**
     * Get be-autos service configuration
     */
    fun fetchAutosConfiguration(): ApiHandler<*> {
        val info = clientInfoFactory.create()
        // The fields are collected into an OkHttp FormBody, not a JSON object. device_rooted is
        // turned into "1" or "0" and the coordinates into strings.
        val body = FormBody.Builder()
            .b("access_token", info.accessToken)
            .b("device_type", info.deviceType)
            .b("latitude", info.userLatitude.toString())
            .b("longitude", info.userLongitude.toString())
            .b("unique_device_id", info.deviceId)
            .b("client_id", info.clientId)
            .b("is_access_token_new", "1")
            .b("device_rooted", if (info.isDeviceRooted) "1" else "0")
            .b("locale", info.locale)

        val param = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        // Like fetchRecentOrders, this request is created without the client header map.
        return ApiHandler(createRequest("api/v1/be-autos/get_configuration", param)) {
            verifyAutosConfigurationResponse(it)
        }
    }
}
