/*
 * Builds request handlers for a range of customer-facing backend endpoints: sessions, seller club
 * registration, fares and booking, cancellation, payment and configuration lookups, map lookups
 * and KYC. Every method takes the same path. It gets a ClientInfo from the injected factory and
 * builds a JSON or form body from that ClientInfo and its arguments. It wraps the body and HTTP
 * method in a UrlParamsBuilder and passes that to the inherited createRequest with a path and, for
 * most endpoints, headers. It then returns an ApiHandler that pairs the request with a parser for
 * the raw response string. The methods share no state beyond the factory, so they can be called in
 * any order and any number of times, and none of them executes the handler it returns.
 */
package xyz.be.data.remote.service

import okhttp3.FormBody
import org.json.JSONObject
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder
import xyz.be.utils.extension.putList
import xyz.be.utils.extension.putListMapped
import xyz.be.utils.extype.BeLocation

/**
 * The only field is the ClientInfo factory. Every method calls create() on it again instead of
 * keeping a ClientInfo, so each request carries whatever create() returns at the moment that
 * request is built.
 */
class BeGeneralApiFactory(private val clientInfoFactory: ClientInfoFactory) :
    ApiFactory() {
    /**
     * Asks for active sessions using the collector's auth and app fields, a nested client_info
     * object and a fixed pad_only value of 1. No header map is passed, so the request identifies
     * the client only through its body.
     */
    fun fetchActiveSessions(): ApiHandler<PadSessionResponse?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = ClientJsonCollector(clientInfoModel)
            .addAuthInfo()
            .addAppInfo()
            .json
        requestObject.put("client_info", clientInfoModel.toJson())
        requestObject.put("pad_only", 1)

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/be_trip/fetch_active_sessions",
                params = urlParams
            ),
            responseParser = { responseBody -> parsePadSessions(responseBody) }
        )
    }


    /**
     * Registers a seller club. The body starts from the same collector fields as
     * fetchActiveSessions. The category list is handed to putList exactly as the caller built it,
     * including its order and any null entries.
     */
    fun registerSellerClub(
        sellerClubName: String,
        registeredCategory: MutableList<String?>,
        registeredOrderFrequency: String
    ): ApiHandler<ShopClubRegisterSuccessResponse> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = ClientJsonCollector(
            clientInfoModel
        )
            .addAuthInfo()
            .addAppInfo()
            .json

        requestObject.put("client_info", clientInfoModel.toJson())
        requestObject.put(
            "seller_club_name",
            sellerClubName
        )
        putList(requestObject, "registered_category", registeredCategory)
        requestObject.put(
            "registered_order_frequency",
            registeredOrderFrequency
        )

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        // Unlike fetchActiveSessions, this request also sends the ClientInfo header map. The
        // parser is passed as a positional lambda after the request.
        return ApiHandler<ShopClubRegisterSuccessResponse>(
            createRequest("be-anywhere/customer/seller-club/register", urlParams, clientInfoModel.toHeaderMap()
            ),
            { responseJson: String ->
                parseRegisterSellerClub(
                    responseJson
                )
            })
    }

    /**
     * Computes a fare for a dynamic booking and returns the body as a String through
     * passThroughFare. The coupon, promo and card ids are written only when they are non-null, so
     * a null id leaves its key out instead of sending JSON null. For example, couponId = 5 with
     * promoId = null gives coupon_id: 5 and no promo_id key.
     */
    fun calculateFareDynamicBooking(
        serviceGroupId: Int,
        couponId: Int?,
        promoId: Int?,
        preferredPaymentMode: Int,
        cardId: Int?,
        locations: MutableList<LocationInfoRide?>,
        attributes: MutableList<Attribute?>
    ): ApiHandler<String> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("service_group", serviceGroupId)
            // The city comes from the client info, not from the arguments, so the caller cannot
            // choose it.
            put("city", clientInfoModel.cityId)

            couponId?.let { put("coupon_id", it) }
            promoId?.let { put("promo_id", it) }

            put("preferred_payment_mode", preferredPaymentMode)
            put("client_info", clientInfoModel.toJson())

            cardId?.let { put("card_id", it) }

            // An empty list skips the key entirely, so the server gets no locations field rather
            // than an empty array. A non-empty list is mapped element by element, and a null
            // element maps to null through the safe call.
            if (locations.isNotEmpty()) {
                putListMapped(this, "locations", locations) { location -> location?.toJson() }
            }

            // Same rule as locations: attributes appears only when the list has at least one
            // element.
            if (attributes.isNotEmpty()) {
                putListMapped(this, "attributes", attributes) { attribute -> attribute?.toJson() }
            }
        }

        val options = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(body)

        return ApiHandler(
            request = createRequest(
                path = "api/v1/be-fare/customer/calculate_dynamic_booking_fare",
                params = options,
                header = clientInfoModel.toHeaderMap()
            ),
            responseParser = { responseBody -> passThroughFare(responseBody) }
        )
    }

    /**
     * Fetches the subscription home section. Here client_info is built by hand from a fixed subset
     * of ClientInfo fields instead of toJson(), so changes to toJson() do not reach this request.
     */
    fun fetchSubHomePage(): ApiHandler<List<*>?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()

        val clientInfoPayload: JSONObject = JSONObject()
        clientInfoPayload.put("locale", clientInfoModel.locale)
        // toIntOrNull turns a non-numeric device type into null, and org.json drops a key whose
        // value is null. For example, "2" is sent as 2, while "abc" leaves device_type out without
        // throwing.
        clientInfoPayload.put("device_type", clientInfoModel.deviceType.toIntOrNull())
        clientInfoPayload.put("app_version", clientInfoModel.appVersionCode)
        clientInfoPayload.put("device_id", clientInfoModel.deviceId)
        clientInfoPayload.put("device_token", clientInfoModel.deviceToken)
        clientInfoPayload.put("os_version", clientInfoModel.osVersionCode.toString())
        clientInfoPayload.put("device_name", clientInfoModel.deviceName)
        requestObject.put("client_info", clientInfoPayload)
        // The locale is sent twice, once inside client_info and once at the top level.
        requestObject.put("locale", clientInfoModel.locale)

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler(
            createRequest(
                "/api/v1/be-voucher-admin/customer/fetch_sub_home_page",
                params = urlParams,header = clientInfoModel.toHeaderMap()),
            { responseBody: String ->
                parseHomeSubscriptionData(
                    responseBody
                )
            })
    }

    /**
     * Requests sign-up form content with the client id, access token and full client info JSON at
     * the top level. The raw response string goes to verifyResponseEchoSignupForm.
     */
    fun getSignupFormContent(): ApiHandler<String?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()
        requestObject.put("client_id", clientInfoModel.clientId)
        requestObject.put("access_token", clientInfoModel.accessToken)
        requestObject.put("client_info", clientInfoModel.toJson())

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/customer/get_content_signup_form", params =  urlParams, header = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                verifyResponseEchoSignupForm(
                    responseBody
                )
            })
    }

    /**
     * Builds the payment matrix request. context_id is always the literal "*", and isPad chooses
     * between two body shapes.
     */
    fun displayPaymentMatrix(
        beService: String,
        type: Int,
        isPad: Boolean
    ): ApiHandler<String?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()
        requestObject.put("service", beService)
        requestObject.put("locale", clientInfoModel.locale)
        requestObject.put("type", type)
        requestObject.put("context_id", "*")
        // The pad branch writes identity and app fields straight into the body, with fixed values
        // integrated 0 and is_delivery 1. device_type goes in as the raw ClientInfo value, with no
        // numeric conversion.
        if (isPad) {
            requestObject.put("isVd", false)
            requestObject.put("access_token", clientInfoModel.accessToken)
            requestObject.put("app_version", clientInfoModel.appVersionCode)
            requestObject.put("client_id", clientInfoModel.clientId)
            requestObject.put("device_token", clientInfoModel.deviceToken)
            requestObject.put("device_type", clientInfoModel.deviceType)
            requestObject.put("integrated", 0)
            requestObject.put("is_delivery", 1)
            requestObject.put("login_type", clientInfoModel.loginType)
            requestObject.put("operator_token", clientInfoModel.operatorToken)
            requestObject.put("customer_package_name", clientInfoModel.appPackageName)
        } else {
            // The non-pad branch writes the false flag under the key vd, while the pad branch
            // writes it under isVd. The two shapes therefore differ in key names as well as in the
            // fields they carry.
            requestObject.put("vd", false)
        }

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-user-payment/customer/display_payment_matrix",
                params = urlParams, header = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                parsePaymentMatrix(
                    responseBody
                )
            })
    }

    /**
     * Releases a manual challenge. With no body, the header map is the only client data sent, and
     * the parser produces Unit.
     */
    fun releaseManualChallenge(): ApiHandler<Unit> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        // The request carries no body, only the method and headers
        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
        return ApiHandler(
            createRequest(
                "api/v1/loyalty-challenge/customer/release_manual_challenge",
                params = urlParams, header = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                parseReleaseManualChallenge(
                    responseBody
                )
            })
    }

    fun calculateMultipleBounceDispatchFares(sessionId: String): ApiHandler<String?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()
        requestObject.put("access_token", clientInfoModel.accessToken)
        requestObject.put("client_info", clientInfoModel.toJson())
        // toLong throws NumberFormatException for input such as "" or "12a", so the exception
        // leaves this method and no handler is returned. "1024" is sent as the number 1024, not as
        // a string.
        requestObject.put("session_id", sessionId.toLong())

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-fare/customer/calculate_multiple_bounce_dispatch_fares",
                params = urlParams, header = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                parseMultipleBounceFares(
                    responseBody
                )
            })
    }

    /**
     * Fetches KYC data. This is the only collector-based request here that also calls
     * addClientInfo. source_page is written only for a non-null argument, so null leaves the key
     * out.
     */
    fun fetchKyc(sourcePage: String?): ApiHandler<FetchKycResponse?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = ClientJsonCollector(clientInfoModel)
            .addAuthInfo()
            .addAppInfo()
            .addClientInfo()
            .json
        if (sourcePage != null) {
            requestObject.put("source_page", sourcePage)
        }

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler(
            createRequest(
                "be-anywhere/customer/v2/fetch_kyc",
                params = urlParams, header = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                parseFetchKyc(
                    responseBody
                )
            })
    }

    /**
     * Uses the same body shape as getSignupFormContent (client_id, access_token, client_info) but
     * targets a path under public. The header map is still attached.
     */
    fun getInternationalPhoneConfig(): ApiHandler<String?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()
        requestObject.put("client_id", clientInfoModel.clientId)
        requestObject.put("access_token", clientInfoModel.accessToken)
        requestObject.put("client_info", clientInfoModel.toJson())

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/public/get_config_international_phone_no",
                params =  urlParams, header = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                verifyResponseEchoPhoneConfig(
                    responseBody
                )
            })
    }

    /**
     * A GET request with no body. Instead of toHeaderMap it sends a two-entry header map holding
     * only the access token and the locale.
     */
    fun getStaticPaymentConfig(): ApiHandler<String?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("GET")

        return ApiHandler(
            createRequest(
                "api/v1/be-user-payment/customer/data/static_config",
                urlParams,
                header = mapOf(
                    "access_token" to clientInfoModel.accessToken,
                    "locale" to clientInfoModel.locale
                )
            ),
            { responseBody: String ->
                verifyResponseEchoPaymentConfig(
                    responseBody
                )
            }
        )
    }

    /**
     * Requests a destination change for an engagement. The client_info built here uses the keys
     * unique_device_id and login_type, where fetchSubHomePage uses device_id and has no login
     * type. device_type is also kept as the raw value here. No header map is passed, so the access
     * token travels only in the body.
     */
    fun requestChangeDestination(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): ApiHandler<String?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()

        val clientInfoPayload: JSONObject = JSONObject()
        clientInfoPayload.put("locale", clientInfoModel.locale)
        clientInfoPayload.put("device_type", clientInfoModel.deviceType)
        clientInfoPayload.put("app_version", clientInfoModel.appVersionCode)
        clientInfoPayload.put("unique_device_id", clientInfoModel.deviceId)
        clientInfoPayload.put("device_token", clientInfoModel.deviceToken)
        clientInfoPayload.put("login_type", clientInfoModel.loginType)
        clientInfoPayload.put("os_version", clientInfoModel.osVersionCode.toString())
        clientInfoPayload.put("device_name", clientInfoModel.deviceName)
        requestObject.put("client_info", clientInfoPayload)
        requestObject.put("access_token", clientInfoModel.accessToken)

        // changing_point carries only coordinates. changed_drop_off adds the address text, label
        // and name to its coordinates, all taken from separate arguments.
        val changingLocationJson: JSONObject = JSONObject()
        changingLocationJson.put("latitude", changingLocation.latitude)
        changingLocationJson.put("longitude", changingLocation.longitude)
        requestObject.put("changing_point", changingLocationJson)

        val changedDropOffJson: JSONObject = JSONObject()
        changedDropOffJson.put("location_address", changedDropOffAddress)
        changedDropOffJson.put("latitude", changedDropOffLocation.latitude)
        changedDropOffJson.put("longitude", changedDropOffLocation.longitude)
        changedDropOffJson.put("address_label", changedDropOffAddressLabel)
        changedDropOffJson.put("address_name", changedDropOffAddressName)
        requestObject.put("changed_drop_off", changedDropOffJson)

        requestObject.put("engagement_id", engagementId)
        requestObject.put("booking_service_type", bookingServiceType)

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler(
                createRequest("api/v1/be-autos/customer/request_change_destination", params = urlParams),
            { responseBody: String ->
                verifyResponseEchoChangeDestination(
                    responseBody
                )
            })
    }

    /**
     * Cancels an order. order_id is always sent. putOpt writes only non-null values, so each null
     * optional is left out. For example, redispatch = null with sessionId = 7 gives session_id: 7
     * and no redispatch key.
     */
    fun cancelOrder(
        orderId: Int,
        redispatch: Int?,
        sessionId: Int?,
        isTimeOut: Boolean?,
        reasons: String?
    ): ApiHandler<CancelResponse?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = ClientJsonCollector(
            clientInfoModel
        )
            .addAuthInfo()
            .addAppInfo()
            .json
        requestObject.put("order_id", orderId)
        requestObject.putOpt("redispatch", redispatch)
        requestObject.putOpt("session_id", sessionId)
        requestObject.putOpt("is_time_out", isTimeOut)
        requestObject.putOpt("reasons", reasons)

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        // Here the parser is supplied as a trailing lambda instead of a positional argument; the
        // resulting handler is the same.
        return ApiHandler<CancelResponse?>(
            createRequest(path = "be-anywhere/customer/cancel_order", params = urlParams, header = clientInfoModel.toHeaderMap())
        ) { responseJson: String ->
            parseCancelStatus(
                responseJson
            )
        }
    }
    /**
     * Looks up location markers. client_info holds only device_type and app_version, and
     * app_version is converted to a string here, while other methods put appVersionCode as it is.
     */
    fun getLocationMarkers(
        locations: MutableList<BeLocation>
    ): ApiHandler<MarkerBannerResponse?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()

        val clientInfoPayload: JSONObject = JSONObject()
        clientInfoPayload.put("device_type", clientInfoModel.deviceType)
        clientInfoPayload.put("app_version", clientInfoModel.appVersionCode.toString())
        requestObject.put("client_info", clientInfoPayload)

        // Each BeLocation is copied into a latitude/longitude object in input order, using a list
        // presized to the input size. putList is called even when the list is empty, unlike the
        // isNotEmpty guards in the booking methods.
        val locationArray: MutableList<JSONObject> =
            ArrayList<JSONObject>(locations.size)
        for (location in locations) {
            val locationPayload: JSONObject = JSONObject()
            locationPayload.put("latitude", location.latitude)
            locationPayload.put("longitude", location.longitude)
            locationArray.add(locationPayload)
        }
        putList(requestObject, "locations", locationArray)

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler<MarkerBannerResponse?>(
            createRequest(
                "api/v1/be-configuration/customer/get_location_marker",
                params = urlParams, header = clientInfoModel.toHeaderMap()
            ),
            { responseJson: String ->
                parseMarkerBanner(
                    responseJson
                )
            })
    }

    /**
     * Gets a driver's current location using a form-encoded body instead of JSON, so every value
     * is a string. Numbers go through toString; for example, a pickup latitude of 1.5 is sent as
     * "1.5". No header map is passed, so the access and operator tokens travel in the form.
     */
    fun getDriverCurrentLocation(
        driverId: String,
        engagementId: String,
        pickUpLocation: BeLocation
    ): ApiHandler<DriverLocationResponse?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val formBody: FormBody.Builder =
            FormBody.Builder()
                .add("access_token", clientInfoModel.accessToken)
                .add("app_version", clientInfoModel.appVersionCode.toString())
                .add("version", clientInfoModel.appVersionName)
                .add("customer_package_name", clientInfoModel.appPackageName)
                .add("device_type", clientInfoModel.deviceType)
                .add("locale", clientInfoModel.locale)
                .add("login_type", clientInfoModel.loginType.toString())
                .add("operator_token", clientInfoModel.operatorToken)
                .add("driver_id", driverId)
                .add("engagement_id", engagementId)
                .add("pickup_latitude", pickUpLocation.latitude.toString())
                .add("pickup_longitude", pickUpLocation.longitude.toString())

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .formBody(formBody)
        return ApiHandler<DriverLocationResponse?>(
            createRequest(
                "api/v1/be-autos/get_driver_current_location",
                params = urlParams
            ),
            { responseBody: String ->
                parseDriverLocation(
                    responseBody
                )
            })
    }


    fun fetchPlaceDetails(
        operatorId: String,
        placeId: String,
        sessionSearchId: String,
        sessionSearchInputIndex: Int,
        target: String
    ): ApiHandler<PlaceDetailResponse?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()
        requestObject.put("access_token", clientInfoModel.accessToken)
        requestObject.put("place_id", placeId)
        requestObject.put("operator_id", operatorId)
        requestObject.put("target", target)
        requestObject.put("session_search_id", sessionSearchId)
        requestObject.put("session_search_input_index", sessionSearchInputIndex)
        // toInt throws NumberFormatException for a non-numeric device type, so the exception
        // leaves this method. fetchSubHomePage and fetchDirectionGuide use toIntOrNull instead and
        // simply drop the key.
        requestObject.put("device_type", clientInfoModel.deviceType.toInt())
        requestObject.put("locale", clientInfoModel.locale)
        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(requestObject)
        return ApiHandler<PlaceDetailResponse?>(
            createRequest("api/v1/be-map-services/v1/customers/places/details", params = urlParams),
            { responseJson: String ->
                parsePlaceDetail(
                    responseJson
                )
            })
    }

    /**
     * Requests a dynamic booking ride. The body is built like calculateFareDynamicBooking, plus
     * vehicle_type and the optional manual_ride_request and invoice_id. Each optional is written
     * only when non-null; for example, invoiceId = null with cardId = 3 gives card_id: 3 and no
     * invoice_id.
     */
    fun requestDynamicBooking(
        serviceGroupId: Int,
        vehicleType: Int,
        couponId: Int?,
        promoId: Int?,
        preferredPaymentMode: Int,
        cardId: Int?,
        manualRideRequest: String?,
        invoiceId: String?,
        locations: MutableList<LocationInfoRide?>,
        attributes: MutableList<Attribute?>
    ): ApiHandler<DynamicBookingRequestTripResponse?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val body: JSONObject = JSONObject()
            .apply {
                put("service_group", serviceGroupId)
                put("vehicle_type", vehicleType)
                put("city", clientInfoModel.cityId)

                couponId?.let { put("coupon_id", it) }
                promoId?.let { put("promo_id", it) }

                put("preferred_payment_mode", preferredPaymentMode)

                cardId?.let { put("card_id", it) }
                manualRideRequest?.let { put("manual_ride_request", it) }
                invoiceId?.let { put("invoice_id", it) }

                put("client_info", clientInfoModel.toJson())

                if (locations.isNotEmpty()) {
                    putListMapped(this, "locations", locations) { location -> location?.toJson() }
                }
                if (attributes.isNotEmpty()) {
                    putListMapped(this, "attributes", attributes) { attribute -> attribute?.toJson() }
                }
            }

        val options: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(body)

        return ApiHandler<DynamicBookingRequestTripResponse?>(
            createRequest(
                "api/v1/be-autos/dynamic_booking/request_ride",
                params = options, header = clientInfoModel.toHeaderMap()
            ),
            { responseJson: String ->
                parseDynamicBookingTrip(
                    responseJson
                )
            })
    }

    /**
     * Cancels a ride using a form body. client_info is sent as a JSON string inside the form. The
     * fee acceptance flag is always sent as "true" or "false". The fee goes through
     * Double.toString, so 15.0 is sent as "15.0" and ten million as "1.0E7". No header map is
     * passed.
     */
    fun cancelRideByCustomer(
        engagementId: String,
        reasons: String,
        reasonKey: String,
        redispatch: Int,
        isCancelRideByCustomer: Boolean,
        additionalReason: String,
        isAcceptedCancelFee: Boolean,
        cancelFee: Double
    ): ApiHandler<CancelRideResponse?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val formBody: FormBody.Builder =
            FormBody.Builder()
                .add("access_token", clientInfoModel.accessToken)
                .add("client_info", clientInfoModel.toJson().toString())
                .add("customer_package_name", clientInfoModel.appPackageName)
                .add("operator_token", clientInfoModel.operatorToken)
                .add("app_version", clientInfoModel.appVersionCode.toString())
                .add("login_type", clientInfoModel.loginType.toString())
                .add("device_type", clientInfoModel.deviceType)
                .add("locale", clientInfoModel.locale)
                .add("version", clientInfoModel.appVersionName)
                .add("engagement_id", engagementId)
                .add("reasons", reasons)
                .add("reason_key", reasonKey)

        // Conditionally add redispatch if valid
        if (redispatch != -1) {
            // -1 is the value that means the field is left out. Any other value, including 0, is
            // sent as text; for example, 2 becomes "2".
            formBody.add("redispatch", redispatch.toString())
        }

        // Conditionally add additional parameters
        if (isCancelRideByCustomer) {
            // When the flag is false nothing is sent, not "false", so the server sees this field
            // only by its presence.
            formBody.add("cancel_ride_by_customer", "true")
        }
        if (additionalReason.isNotEmpty()) {
            // An empty reason leaves addn_reason out, but a blank, non-empty string such as " " is
            // still sent.
            formBody.add("addn_reason", additionalReason)
        }

        // Always add acceptance flag and cancellation fee
        formBody
            .add("is_accepted_cancel_fee", isAcceptedCancelFee.toString())
            .add("cancel_fee", cancelFee.toString())

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("POST")
            .formBody(formBody)
        return ApiHandler<CancelRideResponse?>(
            createRequest(
                "api/v1/be-autos/cancel_ride_by_customer",
                params = urlParams
            ),
            { responseBody: String ->
                parseCancelRide(
                    responseBody
                )
            })

    }
    /**
     * A GET request with no body and the header map only. The response is parsed into a nullable
     * Boolean.
     */
    fun isNotificationEnabled(): ApiHandler<Boolean?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .method("GET")
        return ApiHandler<Boolean?>(
            createRequest(
                "api/v1/push-service/customer/notification/enable",
                params = urlParams, header = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                parseEnableFlag(
                    responseBody
                )
            })
    }

    /**
     * Requests a direction guide for a use case. It can locate the place by coordinates, by place
     * id, or both at once, because the two checks below are independent.
     */
    fun fetchDirectionGuide(
        useCase: String,
        latitude: Double?,
        longitude: Double?,
        placeId: String?,
    ): ApiHandler<DirectionGuideResponse?> {
        val clientInfoModel = clientInfoFactory.create()
        val body =
            JSONObject().apply {
                put(
                    "client_info",
                    JSONObject().apply {
                        put("locale", clientInfoModel.locale)
                        // As in fetchSubHomePage, a non-numeric device type becomes null, and its
                        // key is dropped instead of the call throwing.
                        put("device_type", clientInfoModel.deviceType.toIntOrNull())
                        put("app_version", clientInfoModel.appVersionCode)
                        put("device_id", clientInfoModel.deviceId)
                        put("device_token", clientInfoModel.deviceToken)
                        put("os_version", clientInfoModel.osVersionCode.toString())
                        put("device_name", clientInfoModel.deviceName)
                    }
                )
                put("locale", clientInfoModel.locale)
                put("usecase", useCase)

                // Coordinates are sent only as a complete pair. For example, latitude 1.3 with
                // longitude null sends neither lat nor lon.
                if (latitude != null && longitude != null) {
                    put("lat", latitude)
                    put("lon", longitude)
                }
                if (placeId != null) {
                    put("place_id", placeId)
                }

            }

        val urlParamBuilder = UrlParamsBuilder.create()
            .method("POST")
            .jsonBody(body)

        return ApiHandler(
            createRequest(
                path = "api/v1/be-maps/v1/customers/direction-guide", params = urlParamBuilder, header = clientInfoModel.toHeaderMap()
            ),
            responseParser = { responseBody: String -> parseDirectionGuide(responseBody) }
        )
    }
}
