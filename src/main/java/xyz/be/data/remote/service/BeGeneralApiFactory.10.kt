/*
 * Builds ready-to-run requests for a range of customer endpoints. Each public method takes a fresh
 * ClientInfo from the injected factory and assembles a body: a JSONObject, an OkHttp form builder
 * or builder params. It wraps that body in a UrlParamsBuilder with an HTTP method name and hands
 * it, with a path and usually a header map, to the inherited createRequest. The returned
 * ApiHandler pairs that request with a parse-function reference that turns the reply into the
 * declared result type. Nothing is sent here, and the methods share no state beyond the factory.
 */
package xyz.be.data.remote.service

import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONObject
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.request.RoundTripLocation
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder
import xyz.be.utils.extension.putList
import xyz.be.utils.extension.putListMapped
import xyz.be.utils.extype.BeLocation

/**
 * Holds only the ClientInfoFactory. Every method calls create() itself, so no ClientInfo is kept
 * between requests, and a handler built earlier keeps the device and session values read when it
 * was built.
 */
class BeGeneralApiFactory(private val clientInfoFactory: ClientInfoFactory) : ApiFactory() {

    /**
     * Of all the methods here, only this one builds its header map by hand instead of calling
     * toHeaderMap.
     */
    fun getDriverAchievement(
        driverId: Long,
        feedbackType: Int,
        engagementId: String
    ): ApiHandler<DriverAchievement> {
        val clientInfo = clientInfoFactory.create()
        // Only the access token and the locale are sent as headers for this request.
        val headers = mapOf(
            "access_token" to clientInfo.accessToken,
            "accept-language" to clientInfo.locale
        )
        val body = JSONObject().apply {
            put("driver_id", driverId)
            put("feedback_type", feedbackType)
            // An empty engagementId leaves the key out rather than sending an empty string. For
            // example, "" gives a body with only driver_id, feedback_type and client_info.
            if (engagementId.isNotEmpty()) {
                put("engagement_id", engagementId)
            }
            // Here client_info is nested as a JSON object, while verifyOtp sends the same toJson
            // result flattened to a string.
            put("client_info", clientInfo.toJson())
        }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        // The parser is passed as a function reference. ApiHandler keeps it beside the request to
        // turn the reply into a DriverAchievement.
        return ApiHandler(
            request = createRequest(
                endPoint = "api/v1/be-driver/customer/get_driver_achievement",
                params = params,
                headers = headers
            ),
            parseResult = ::parseDriverAchievement
        )
    }

    fun getTryPoint(service: String): ApiHandler<BeOneEntryPointResponse> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("service", service)
            // This client_info is built field by field instead of with toJson, so it carries only
            // these seven keys. getUnpaidTripsBySessionIds builds the same shape.
            put("client_info", JSONObject().apply {
                put("locale", clientInfo.locale)
                // deviceType is a string, and toIntOrNull turns "2" into the number 2. A
                // non-numeric value gives null, and putting null into a JSONObject removes the
                // key, so device_type is then absent.
                put("device_type", clientInfo.deviceType.toIntOrNull())
                put("app_version", clientInfo.appVersionCode)
                put("device_id", clientInfo.deviceId)
                put("device_token", clientInfo.deviceToken)
                // os_version is sent as a string, while app_version keeps the numeric value of
                // appVersionCode.
                put("os_version", clientInfo.osVersionCode.toString())
                put("device_name", clientInfo.deviceName)
            })
        }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(
            request = createRequest(
                "/api/v1/be-membership/customer/get_try_point", params, clientInfo.toHeaderMap()
            ),
            parseResult = ::parseBeOneEntryPoint
        )
    }

    fun optimizeRoute(
        pick: BeLocation,
        drops: List<RoundTripLocation>,
        checkFare: Boolean
    ): ApiHandler<OptimizedRouteResponse> {
        val clientInfo = clientInfoFactory.create()
        // ClientJsonCollector supplies the base object with auth and app fields. The apply block
        // then adds the route fields onto that same object, so a key written here replaces one of
        // the same name from the collector.
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
            .apply {
                // The flag is sent as an integer: true gives 1 and false gives 0.
                put("check_fare", if (checkFare) 1 else 0)
                put("pickup", JSONObject().apply {
                    put("latitude", pick.latitude)
                    put("longitude", pick.longitude)
                })
                // drops.map keeps the input order, so the n-th object in deliveries matches the
                // n-th drop.
                putList("deliveries", drops.map { drop ->
                    JSONObject().apply {
                        put("latitude", drop.location.latitude)
                        put("longitude", drop.location.longitude)
                        // is_round_trip is written as a JSON boolean, unlike check_fare, which is
                        // sent as 0 or 1.
                        put("is_round_trip", drop.isRoundTrip)
                    }
                })
            }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        // endPoint is named but stays in its own position, which is why the next two arguments can
        // remain positional.
        return ApiHandler(
            request = createRequest(
                endPoint = "be-anywhere/customer/v2/optimize_route", params, clientInfo.toHeaderMap()
            ),
            parseResult = ::parseOptimizedRoute
        )
    }

    fun getTransportContract(engagementId: String): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("engagement_id", engagementId)
            // Besides the header map, the access token also goes into the body for this request.
            put("access_token", clientInfo.accessToken)
            put("client_info", clientInfo.toJson())
        }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)
        // parseHtmlContract produces a String result, not a structured type.
        return ApiHandler(
            request = createRequest(
                "api/v1/be-transport-contract/customer/get_transport_contract",
                params,
                clientInfo.toHeaderMap()
            ),
            parseResult = ::parseHtmlContract
        )
    }

    fun verifyOtp(
        otp: String,
        countryName: String,
        countryCode: String,
        phoneNumber: String,
        appsFlyerUID: String,
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()

        // Every value is a flat key, and numbers and flags are turned into strings first
        // (app_version, latitude, longitude, device_rooted, login_type). As a result the body
        // holds only text, apart from whatever type deviceType already has.
        val body = JSONObject().apply {
            put("login_otp", otp)
            put("country", countryName)
            put("country_code", countryCode)
            put("phone_no", phoneNumber)
            // appsFlyerUID is passed through as given, with no empty check.
            put("appsflyer_id", appsFlyerUID)
            put("os_version", clientInfo.osVersionName)
            put("device_token", clientInfo.deviceToken)
            put("device_name", clientInfo.deviceName)
            put("device_type", clientInfo.deviceType)
            put("customer_package_name", clientInfo.appPackageName)
            put("app_version", clientInfo.appVersionCode.toString())
            put("version", clientInfo.appVersionName)
            put("unique_device_id", clientInfo.deviceId)
            put("client_id", clientInfo.clientId)
            // The same advertisingId is sent twice, under ad_id and under advertising_id.
            put("ad_id", clientInfo.advertisingId)
            put("advertising_id", clientInfo.advertisingId)
            // Coordinates are sent as strings here, while getBeHomeCollections and the collection
            // requests send them as numbers.
            put("latitude", clientInfo.userLatitude.toString())
            put("longitude", clientInfo.userLongitude.toString())
            put("operator_token", clientInfo.operatorToken)
            put("locale", clientInfo.locale)
            // A rooted device gives "1", and any other device gives "0".
            put("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
            put("login_type", clientInfo.loginType.toString())
            // client_info is serialized to a single JSON string so it fits as one flat value among
            // the others.
            put("client_info", clientInfo.toJson().toString())
            // This method always sends reg_wallet_type as "0".
            put("reg_wallet_type", "0")
        }

        // This is the only request here that uses the "POST_FORM" method name instead of "POST".
        val params = UrlParamsBuilder.create()
            .setMethod("POST_FORM")
            .setBody(body)

        // No header map is passed, so the client and session data reach the server only through
        // the body fields above.
        return ApiHandler(
            createRequest("api/v1/be-autos/v5/customer/verify_otp", params),
            ::validateRawDocument
        )
    }

    fun getBeHomeCollections(): ApiHandler<FoodCollectionResponse> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_id", clientInfo.clientId)
            put("access_token", clientInfo.accessToken)
            put("client_info", clientInfo.toJson())
            // Latitude and longitude are put as their numeric values, not as strings.
            put("latitude", clientInfo.userLatitude)
            put("longitude", clientInfo.userLongitude)
        }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            request = createRequest(
                "api/v1/be-merchant-gateway/customer/get_be_home_collections", params, clientInfo.toHeaderMap()
            ),
            parseResult = ::parseFoodCollections
        )
    }

    fun getScheduledBooking(bookingId: String): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()

        // Uses an OkHttp FormBody.Builder instead of a JSONObject. Its add calls take string
        // values, so the numeric app version and the login type are converted with toString first.
        val multipartParams = FormBody.Builder()
            .apply {
                add("version", clientInfo.appVersionName)
                add("app_version", clientInfo.appVersionCode.toString())
                add("customer_package_name", clientInfo.appPackageName)
                add("device_type", clientInfo.deviceType)
                add("locale", clientInfo.locale)
                add("login_type", clientInfo.loginType.toString())
                add("operator_token", clientInfo.operatorToken)
                // The access token travels as a form field, because no header map is given to
                // createRequest below.
                add("access_token", clientInfo.accessToken)
                add("booking_id", bookingId)
            }

        // The builder itself, not a built FormBody, is passed to setBody.
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(multipartParams)

        return ApiHandler(
            request = createRequest(
                "api/v1/be-autos/scheduled_bookings/customer/get_booking", params
            ),
            ::validateRawReply
        )
    }

    fun getDeliveryFormDetail(code: String): ApiHandler<BeDependencyResponseV2> {
        val clientInfo = clientInfoFactory.create()
        // With no extra fields, the body holds only what the collector adds for auth and app info.
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()

        val params = UrlParamsBuilder.create()
            .setMethod("GET")
            .setBody(body)

        return ApiHandler(
            createRequest(
                "be-anywhere/customer/delivery-form/detail/$code",
                params,
                clientInfo.toHeaderMap()
            ), ::parseOrderFromDeliForm
        )
    }

    fun getTripTipDetail(engagementId: String, operatorId: String): ApiHandler<TripTipDetailResponse> {
        val clientInfo = clientInfoFactory.create()
        // The trip context comes first, followed by session and app fields copied one by one from
        // ClientInfo; makeTripTip repeats the same set.
        val body = JSONObject().apply {
            put("engagement_id", engagementId)
            put("operator_id", operatorId)
            put("access_token", clientInfo.accessToken)
            put("app_version", clientInfo.appVersionCode.toString())
            put("client_id", clientInfo.clientId)
            put("device_token", clientInfo.deviceToken)
            put("device_type", clientInfo.deviceType)
            put("locale", clientInfo.locale)
            // login_type is put as the raw loginType value here, while verifyOtp and
            // getScheduledBooking convert it to a string.
            put("login_type", clientInfo.loginType)
            put("operator_token", clientInfo.operatorToken)
            put("customer_package_name", clientInfo.appPackageName)
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/customer/get_trip_tip_detail", params, clientInfo.toHeaderMap()
            ), ::parseTripTipDetail
        )
    }

    fun getFlashPromos(
        collectionId: String,
    ): ApiHandler<FlashSaleCouponResponse> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_id", clientInfo.clientId)
            put("access_token", clientInfo.accessToken)
            put("client_info", clientInfo.toJson())
            put("latitude", clientInfo.userLatitude)
            put("longitude", clientInfo.userLongitude)
            put("collection_id", collectionId)
            // page is fixed at 1, so a request built here always asks for the first page.
            put("page", 1)
        }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            request = createRequest(
                "api/v1/be-merchant-gateway/customer/collection/get_flash_promos", params, clientInfo.toHeaderMap()
            ),
            parseResult = ::parseFlashSaleCoupon
        )
    }

    fun getBottomBar(): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            // client_info is the only body field; the session values go through the header map.
            put("client_info", clientInfo.toJson())
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        // validateRawEnvelope yields the reply as a String for the caller to interpret.
        return ApiHandler(
            request = createRequest(
                "api/v1/be-configuration/customer/get_bottom_bar", params, clientInfo.toHeaderMap()
            ),
            parseResult = ::validateRawEnvelope
        )
    }

    fun getOrderHistory(orderId: Int?): ApiHandler<OrderHistoryResponseV2> {
        val clientInfo = clientInfoFactory.create()
        // getJson returns the collector's object, so the apply block below extends that same
        // object.
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
            .apply {
                // putOpt skips the key when orderId is null, so a null id sends no order_id at
                // all. A value of 0 is still sent.
                putOpt("order_id", orderId)
            }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(
            request = createRequest(
                endPoint = "be-anywhere/customer/order_history",
                params = params,
                headers = clientInfo.toHeaderMap()
            ),
            parseResult = ::parseOrderHistory
        )
    }

    fun getUnpaidTripsBySessionIds(sessionIds: List<String>): ApiHandler<UnpaidTripsResponse> {
        val clientInfo = clientInfoFactory.create()

        val body = JSONObject().apply {
            put("client_info", JSONObject().apply {
                put("locale", clientInfo.locale)
                put("device_type", clientInfo.deviceType.toIntOrNull())
                put("app_version", clientInfo.appVersionCode)
                put("device_id", clientInfo.deviceId)
                put("device_token", clientInfo.deviceToken)
                put("os_version", clientInfo.osVersionCode.toString())
                put("device_name", clientInfo.deviceName)
            })
            // Ids are appended in list order. An empty list still sends "session_ids" as an empty
            // array.
            put("session_ids", JSONArray().apply {
                sessionIds.forEach { put(it) }
            })
        }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        // The path begins with a slash, and the string is handed to createRequest unchanged.
        return ApiHandler(
            request = createRequest(
                endPoint = "/api/v1/be-engagement/customer/get_unpaid_trips_by_session_ids",
                params = params,
                headers = clientInfo.toHeaderMap()
            ), parseResult = ::parseUnpaidTrips
        )
    }

    fun getCollectionDishes(collectionId: String): ApiHandler<FlashSaleDishResponse> {
        val clientInfo = clientInfoFactory.create()
        // The body has the same shape as in getFlashPromos, including the fixed page 1; only the
        // path and the parser differ.
        val body = JSONObject().apply {
            put("client_id", clientInfo.clientId)
            put("access_token", clientInfo.accessToken)
            put("client_info", clientInfo.toJson())
            put("latitude", clientInfo.userLatitude)
            put("longitude", clientInfo.userLongitude)
            put("collection_id", collectionId)
            put("page", 1)
        }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            request = createRequest(
                "api/v1/be-marketplace/collection/items/dishes", params, clientInfo.toHeaderMap()
            ),
            parseResult = ::parseFlashSaleDishes
        )
    }

    fun getCalculateFare(
        invoiceId: String?,
        paidByRecipient: Int?,
        draftOrderCode: String?,
        deliveryFormDetailId: Int?,
        paymentMode: Int?,
        businessId: Long?,
        scheduleTime: Long?,
        hasInsurance: Boolean?,
        preTipAmount: Long?,
        cardId: String?,
        stopCount: Int?,
        promoId: Long?,
        accountIdOfCoupon: Long?,
        serviceType: Int,
        repeatRequestInvoice: Boolean?,
        phoneNo: String,
        name: String,
        details: String?,
        fromAddressLabel: String?,
        fromAddress: String,
        fromLatitude: Double,
        fromLongitude: Double,
        floor: String?,
        deliveries: List<AllDetailsDeliveryEntry>,
        hasGift: Boolean,
        fromAddressName: String?,
        defaultPackageId: Int?,
    ): ApiHandler<GetAllDetailsResponse> {
        val clientInfo = clientInfoFactory.create()
        // Builds on the collector's base object and adds every field with putOpt, so any nullable
        // argument that is null is left out of the body instead of being sent as null.
        val body = ClientJsonCollector(clientInfo).addAuthInfo().addAppInfo().getJson()
            .apply {
                // phoneNo, name and fromAddress are non-null parameters, so these putOpt calls
                // always write a value.
                putOpt("phone_no", phoneNo)
                putOpt("name", name)
                putOpt("details", details)
                putOpt("from_address_name", fromAddressName)
                putOpt("from_address_label", fromAddressLabel)
                putOpt("invoice_id", invoiceId)
                putOpt("paid_by_recipient", paidByRecipient)
                putOpt("from_address", fromAddress)
                putOpt("from_latitude", fromLatitude)
                putOpt("from_longitude", fromLongitude)
                putOpt("payment_mode", paymentMode)
                putOpt("business_id", businessId)
                // Each delivery entry is converted with its own toJson, and putListMapped stores
                // the results under "deliveries".
                putListMapped("deliveries", deliveries) { delivery -> delivery.toJson() }
                // Only true gives 1; both false and null give 0, so has_insurance is always
                // present.
                putOpt("has_insurance", if (hasInsurance == true) 1 else 0)
                // defaultPackageId goes out as package_id and stopCount as delivery_count; both
                // are skipped when null.
                putOpt("package_id", defaultPackageId)
                putOpt("schedule_time", scheduleTime)
                putOpt("pretip_amount", preTipAmount)
                putOpt("card_id", cardId)
                putOpt("delivery_count", stopCount)
                putOpt("draft_order_code", draftOrderCode)
                putOpt("delivery_form_detail_id", deliveryFormDetailId)
                // promoId is sent as order_offer_id and accountIdOfCoupon as account_id, so both
                // coupon keys are omitted when these are null.
                putOpt("order_offer_id", promoId)
                putOpt("account_id", accountIdOfCoupon)
                // serviceType and hasGift are non-null, so service_type and contain_gift are
                // always sent.
                putOpt("service_type", serviceType)
                putOpt("contain_gift", hasGift)
                // floor is sent under the key from_address_info.
                putOpt("from_address_info", floor)
                putOpt("repeated_invoice", repeatRequestInvoice)
            }

        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                endPoint = "be-anywhere/customer/calculate_fare",
                params = params,
                headers = clientInfo.toHeaderMap()
            ),
            parseResult = ::parseAllDetails
        )
    }

    fun getSellerClubChallenge(): ApiHandler<PadChallengesDTO> {
        val clientInfo = clientInfoFactory.create()
        // There is no JSON body here; user_id and locale are added as builder params alongside the
        // GET method.
        val params = UrlParamsBuilder.create()
            .setMethod("GET")
            .putString("user_id", clientInfo.userId)
            .putString("locale", clientInfo.locale)
        return ApiHandler(
            request = createRequest(
                endPoint = "be-anywhere/customer/seller-club/challenge",
                params = params,
                headers = clientInfo.toHeaderMap()
            ),
            parseResult = ::parsePadChallenges
        )
    }

    fun logOngoingRides(): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        // addLocation(true) is used with auth info but without addAppInfo, unlike the other
        // collector-based bodies in this class.
        val body = ClientJsonCollector(clientInfo)
            .addLocation(true)
            .addAuthInfo()
            .getJson()

        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)

        return ApiHandler(
            request = createRequest(
                endPoint = "api/v1/be-autos/be_trip/log_ongoing_rides",
                params = params,
                headers = clientInfo.toHeaderMap()
            ),
            parseResult = ::validateEmptyResponse
        )
    }

    fun getMarketplaceOrderDetails(orderId: String): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        // getFoodOrderDetails builds the same body for the same path. The two differ only in the
        // parser, a raw String here and a FoodOrderDataResponse there.
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
            .apply {
                put("order_id", orderId)
            }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(
            createRequest(
                endPoint = "api/v1/be-marketplace/order/details",
                params = params,
                headers = clientInfo.toHeaderMap()
            ), ::validateRawBody
        )
    }

    /**
     * challengeId appears only in the path; the body carries just the collector's auth and app
     * fields.
     */
    fun acceptChallenge(challengeId: String) : ApiHandler<Unit> {
    val clientInfo = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()

        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(
            createRequest(
                "api/v1/loyalty-challenge/customer/challenges/$challengeId/accept",
                params = params,
                headers = clientInfo.toHeaderMap()
            ), ::validateSuccessResponse
        )
    }

    fun getChallengeEntryPoint() : ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()

        // entry_type is always 2 and is added as a builder param, in addition to the JSON body.
        val params = UrlParamsBuilder.create()
            .putInt("entry_type", 2)
            .setMethod("GET")
            .setBody(body)

        return ApiHandler(
            createRequest(
                "api/v1/loyalty-challenge/customer/challenge_entry_point",
                params = params,
                headers = clientInfo.toHeaderMap()
            ), ::validateRawData
        )

    }

    fun getUserParameters() : ApiHandler<PadConfigResponseV2> {
        val clientInfo = clientInfoFactory.create()
        // Calls toJson directly on the collector with no add calls, unlike the getJson chain used
        // elsewhere. What the body contains is decided entirely by ClientJsonCollector.
        val body = ClientJsonCollector(clientInfo).toJson()

        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(
            createRequest(
                "be-anywhere/customer/user_parameters",
                params = params,
                headers = clientInfo.toHeaderMap()
            ), ::parsePadConfig
        )

    }

    fun makeTripTip(engagementId: String, operatorId: String, tipAmount: Long, tipSuggestionId: Long?, message: String?,) : ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("engagement_id", engagementId)
            put("operator_id", operatorId)
            // tipAmount is put as a Long number, not as a string.
            put("tip_amount", tipAmount)
            // tipSuggestionId and message are written only when non-null. For example, a null
            // message sends no message key, while an empty string is still sent.
            tipSuggestionId?.let { put("tip_suggestion_id", it) }
            message?.let { put("message", it) }
            put("access_token", clientInfo.accessToken)
            put("app_version", clientInfo.appVersionCode.toString())
            put("client_id", clientInfo.clientId)
            put("device_token", clientInfo.deviceToken)
            put("device_type", clientInfo.deviceType)
            put("locale", clientInfo.locale)
            put("login_type", clientInfo.loginType)
            put("operator_token", clientInfo.operatorToken)
            put("customer_package_name", clientInfo.appPackageName)
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        // validateOkResponse reduces the reply to Unit.
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/customer/make_trip_tip", params, clientInfo.toHeaderMap()
            ), ::validateOkResponse
        )
    }

    fun getFoodOrderDetails(orderId: String): ApiHandler<FoodOrderDataResponse> {
        val clientInfo = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
            .apply {
                // The order id is sent as a string in the body, the same as in
                // getMarketplaceOrderDetails.
                put("order_id", orderId)
            }
        val params = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(
            createRequest(
                endPoint = "api/v1/be-marketplace/order/details",
                params = params,
                headers = clientInfo.toHeaderMap()
            ), ::parseFoodOrderDataV2
        )

    }

}
