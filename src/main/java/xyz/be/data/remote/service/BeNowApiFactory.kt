/*
 * Builds the JSON POST bodies for the ride endpoints under api/v1/be-now/customer and pairs each
 * request with a parser that turns the response text into a DTO. Each public method takes a fresh
 * snapshot from clientInfoFactory inside its body builder, adds its own fields, and passes the
 * relative path and parameters to createRequest. It then wraps the request in an ApiHandler
 * together with a private parse function. Every parser except parseTutorial first calls
 * checkResponse on the root object, and only then reads fields. A missing required field therefore
 * surfaces as a JSONException from the getX accessors.
 */
package xyz.be.data.remote.service

import org.json.JSONArray
import org.json.JSONObject
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.dto.BeNowAcceptRideInfo
import xyz.be.data.remote.dto.BeNowCancelRideInfo
import xyz.be.data.remote.dto.BeNowDriverInfo
import xyz.be.data.remote.dto.BeNowLocation
import xyz.be.data.remote.dto.BeNowOtpConfirmation
import xyz.be.data.remote.dto.BeNowPaymentInfo
import xyz.be.data.remote.dto.BeNowTutorial
import xyz.be.data.remote.dto.CancelRideResponse
import xyz.be.data.remote.dto.CorporateNote
import xyz.be.data.remote.dto.InsuranceFeeInfo
import xyz.be.data.remote.dto.VehicleDisplay
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder

/**
 * The relative endpoint paths below are resolved against baseUrl through ApiFactory.createRequest.
 * clientInfoFactory.create() is called once per request build, so the token, user id, location and
 * locale come from the moment the handler is created, not from when this factory was constructed.
 */
class BeNowApiFactory(
    baseUrl: String,
    private val clientInfoFactory: ClientInfoFactory,
) : ApiFactory(baseUrl) {

    fun fetchStatus(cityId: Int): ApiHandler<String> {
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(
                JSONObject().apply {
                    val clientInfo = clientInfoFactory.create()
                    put("access_token", clientInfo.accessToken)
                    // toIntOrNull turns a non-numeric user id into null. org.json's put with a
                    // null value removes the key, so this body simply omits customer_id. The other
                    // requests use toInt(), which throws NumberFormatException while the body is
                    // being built.
                    put("customer_id", clientInfo.userId.toIntOrNull())
                    put("city_id", cityId)

                    // The customer coordinates are nested in their own object, taken from the same
                    // snapshot as the token.
                    val customerLocation = JSONObject()
                    customerLocation.put("latitude", clientInfo.userLatitude)
                    customerLocation.put("longitude", clientInfo.userLongitude)
                    put("customer_location", customerLocation)

                    put("client_info", JSONObject().apply {
                        put("locale", clientInfo.locale)
                        put("device_type", clientInfo.deviceType)
                        put("app_version", clientInfo.appVersionCode)
                    })
                }
            )
        return ApiHandler(
            createRequest(
                "api/v1/be-now/customer/status",
                params
            )
        ) {
            // The status payload is not mapped to a DTO; after the check the caller receives the
            // unchanged JSON text.
            parseStatus(it)
        }
    }

    /**
     * Sends only credentials and client_info. Unlike the other requests, its parser performs no
     * checkResponse.
     */
    fun fetchTutorial(): ApiHandler<BeNowTutorial> {
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(
                JSONObject().apply {
                    val clientInfo = clientInfoFactory.create()
                    put("access_token", clientInfo.accessToken)
                    put("customer_id", clientInfo.userId.toInt())
                    put("client_info", JSONObject().apply {
                        put("locale", clientInfo.locale)
                        put("device_type", clientInfo.deviceType)
                        put("app_version", clientInfo.appVersionCode)
                    })
                }
            )
        return ApiHandler(
            createRequest(
                "api/v1/be-now/customer/get_tutorial_images",
                params
            )
        ) {
            parseTutorial(it)
        }
    }

    fun acceptRide(
        driverId: String?,
        preTipAmount: Long?,
        maxSpeed: Int,
        ignoreInvalidStackPromotion: Boolean,
    ): ApiHandler<BeNowAcceptRideInfo> {
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(
                JSONObject().apply {
                    val clientInfo = clientInfoFactory.create()
                    put("access_token", clientInfo.accessToken)
                    put("customer_id", clientInfo.userId.toInt())
                    put("client_info", JSONObject().apply {
                        put("locale", clientInfo.locale)
                        put("device_type", clientInfo.deviceType)
                        put("app_version", clientInfo.appVersionCode)
                    })
                    // The ?.let guards leave driver_id and pretip_amount out of the body entirely
                    // when null, rather than sending a JSON null.
                    driverId?.let { put("driver_id", driverId) }
                    preTipAmount?.let { put("pretip_amount", preTipAmount) }
                    put("max_speed", maxSpeed)
                    // The flag goes out as the number 1 only when true. When it is false the key
                    // is absent, not 0.
                    if (ignoreInvalidStackPromotion) {
                        put("ignore_invalid_stack_promotion", 1)
                    }
                },
            )
        return ApiHandler(
            createRequest(
                "api/v1/be-now/customer/accept",
                params,
            )
        ) {
            parseAcceptRide(it)
        }
    }

    fun cancelRide(driverId: String?): ApiHandler<BeNowCancelRideInfo> {
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(
                JSONObject().apply {
                    val clientInfo = clientInfoFactory.create()

                    put("access_token", clientInfo.accessToken)
                    put("customer_id", clientInfo.userId.toInt())
                    put("client_info", JSONObject().apply {
                        put("locale", clientInfo.locale)
                        put("device_type", clientInfo.deviceType)
                        put("app_version", clientInfo.appVersionCode)
                    })
                    // As in acceptRide, a null driverId means the key is omitted, not sent empty.
                    driverId?.let { put("driver_id", it) }
                },
            )
        return ApiHandler(
            createRequest(
                "api/v1/be-now/customer/cancel",
                params,
            )
        ) {
            parseCancelRide(it)
        }
    }

    /**
     * This body carries no customer_id. It passes deviceType through toInt(), so device_type is
     * sent as a JSON number, whereas every other request puts deviceType unchanged.
     */
    fun cancelRideByCustomer(reasons: String, additionalReason: String): ApiHandler<CancelRideResponse> {
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(
                JSONObject().apply {
                    val clientInfo = clientInfoFactory.create()

                    put("access_token", clientInfo.accessToken)
                    put("reasons", reasons)
                    put("addn_reason", additionalReason)
                    put("client_info", JSONObject().apply {
                        put("locale", clientInfo.locale)
                        put("device_type", clientInfo.deviceType.toInt())
                        put("app_version", clientInfo.appVersionCode)
                    })
                },
            )
        return ApiHandler(
            createRequest(
                "api/v1/be-now/customer/cancel_ride_by_customer",
                params,
            )
        ) {
            parseCancelRideByCustomer(it)
        }
    }

    /**
     * Always sends otp, is_qr_code, credentials, is_new_fare, vehicle_type, max_speed and
     * client_info. Each nullable argument adds its own key or nested block only when non-null, so
     * callers control the body's shape by passing null.
     */
    @Suppress("LongParameterList")
    fun matchDriver(
        isQrCode: Boolean,
        otpCode: String,
        vehicleType: Int,
        regionId: Int?,
        invoiceId: String?,
        isSelfPayment: Boolean?,
        paymentInfo: BeNowPaymentInfo?,
        insuranceInfo: InsuranceFeeInfo?,
        corporateNote: CorporateNote?,
        customerLocation: BeNowLocation?,
        pickUpLocation: BeNowLocation?,
        dropOffLocation: BeNowLocation?,
        stopPointLocations: List<BeNowLocation>?,
        maxSpeed: Int,
        unifiedPromotionId: String?,
        beOneSpendCoin: Double?,
    ): ApiHandler<BeNowOtpConfirmation> {
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(
                JSONObject().apply {
                    val clientInfo = clientInfoFactory.create()
                    put("otp", otpCode)
                    put("is_qr_code", isQrCode)
                    put("access_token", clientInfo.accessToken)
                    put("customer_id", clientInfo.userId.toInt())
                    // is_new_fare is the constant 1 on every call; no argument changes it.
                    put("is_new_fare", 1)
                    put("vehicle_type", vehicleType)
                    put("max_speed", maxSpeed)
                    put("client_info", JSONObject().apply {
                        put("locale", clientInfo.locale)
                        put("device_type", clientInfo.deviceType)
                        put("app_version", clientInfo.appVersionCode)
                    })
                    regionId?.let { put("region_id", regionId) }
                    invoiceId?.let { put("invoice_id", invoiceId) }
                    isSelfPayment?.let { put("is_self_payment", isSelfPayment) }
                    // The payment object exists only when paymentInfo is non-null. Because
                    // unifiedPromotionId and beOneSpendCoin are written inside it, both are
                    // silently dropped when paymentInfo is null, even if they are set.
                    paymentInfo?.let {
                        val paymentJson = JSONObject()
                        paymentJson.put("preferred_payment_mode", paymentInfo.preferredPaymentMode)
                        paymentJson.put("pool_fare_id", paymentInfo.poolFareId)
                        paymentJson.put("fare", paymentInfo.fare)
                        paymentJson.put("customer_fare", paymentInfo.customerFare)
                        paymentJson.put("driver_fare_factor", paymentInfo.driverFareFactor)
                        paymentJson.put("customer_fare_factor", paymentInfo.customerFareFactor)
                        // corpId is converted with toInt(), so a value that toInt() cannot parse
                        // or represent fails the whole request build.
                        paymentInfo.corpId?.let { paymentJson.put("corp_id", it.toInt()) }
                        paymentInfo.cardId?.let { paymentJson.put("card_id", it) }
                        // coupon_id is written only together with subscription_id.
                        // couponIdFromSubscription is ignored when subscriptionId is null.
                        paymentInfo.subscriptionId?.let {
                            paymentJson.put("subscription_id", it.toLong())
                            paymentJson.put("coupon_id", paymentInfo.couponIdFromSubscription)
                        }
                        unifiedPromotionId?.let { paymentJson.put("unified_promotion_id", it) }
                        beOneSpendCoin?.let { paymentJson.put("spend_be_point", it) }
                        put("payment", paymentJson)
                    }
                    // The insurance fields sit at the top level of the body, not inside payment.
                    insuranceInfo?.let {
                        put("insurance_provider_id", insuranceInfo.providerId)
                        put("insurance_fee", insuranceInfo.insuranceFee)
                    }
                    corporateNote?.let {
                        val corporateNoteJson = JSONObject()
                        corporateNoteJson.put("trip_code", corporateNote.tripCode)
                        corporateNoteJson.put("purpose", corporateNote.purpose)
                        put("corporate_note", corporateNoteJson)
                    }
                    customerLocation?.let {
                        val customerLocationJson = JSONObject()
                        customerLocationJson.put("name", customerLocation.name)
                        customerLocationJson.put("label", customerLocation.label)
                        customerLocationJson.put("address", customerLocation.address)
                        customerLocationJson.put("latitude", customerLocation.latitude)
                        customerLocationJson.put("longitude", customerLocation.longitude)
                        put("customer_location", customerLocationJson)
                    }
                    pickUpLocation?.let {
                        val pickUpLocationJson = JSONObject()
                        pickUpLocationJson.put("name", pickUpLocation.name)
                        pickUpLocationJson.put("label", pickUpLocation.label)
                        pickUpLocationJson.put("address", pickUpLocation.address)
                        pickUpLocationJson.put("latitude", pickUpLocation.latitude)
                        pickUpLocationJson.put("longitude", pickUpLocation.longitude)
                        put("pickup_location", pickUpLocationJson)
                    }
                    // Although there is a single drop-off, it is sent as a one-element array under
                    // drop_off_location.
                    dropOffLocation?.let {
                        val dropOffLocationJsonArray = JSONArray()
                        val dropOffLocationJson = JSONObject()
                        dropOffLocationJson.put("name", dropOffLocation.name)
                        dropOffLocationJson.put("label", dropOffLocation.label)
                        dropOffLocationJson.put("address", dropOffLocation.address)
                        dropOffLocationJson.put("latitude", dropOffLocation.latitude)
                        dropOffLocationJson.put("longitude", dropOffLocation.longitude)
                        dropOffLocationJsonArray.put(dropOffLocationJson)
                        put("drop_off_location", dropOffLocationJsonArray)
                    }
                    // Stop points use different key names (address_name, address_label,
                    // location_address) from the other location objects. List order is kept. An
                    // empty list still sends an empty stop_points array, while null omits the key.
                    stopPointLocations?.let {
                        val stopPointsJsonArray = JSONArray()
                        it.forEach { location ->
                            val locationJson = JSONObject()
                            locationJson.put("address_name", location.name)
                            locationJson.put("address_label", location.label)
                            locationJson.put("location_address", location.address)
                            locationJson.put("latitude", location.latitude)
                            locationJson.put("longitude", location.longitude)
                            stopPointsJsonArray.put(locationJson)
                        }
                        put("stop_points", stopPointsJsonArray)
                    }
                },
            )
        return ApiHandler(
            createRequest(
                "api/v1/be-now/customer/match",
                params,
            )
        ) {
            parseOtpConfirmation(it)
        }
    }

    /**
     * Reads the images array by index into a list of strings. A missing images key throws, and an
     * empty array yields a tutorial with no images.
     */
    private fun parseTutorial(json: String): BeNowTutorial {
        val root = JSONObject(json)
        val images = mutableListOf<String>()
        val imagesJsonArray = root.getJSONArray("images")
        for (i in 0 until imagesJsonArray.length()) {
            images.add(imagesJsonArray.getString(i))
        }
        return BeNowTutorial(images)
    }

    /**
     * Parsing the text into a JSONObject fails on malformed JSON before checkResponse runs. On
     * success the original string is returned, not the parsed object.
     */
    private fun parseStatus(json: String): String {
        val root = JSONObject(json)
        root.checkResponse(0)
        return json
    }

    /**
     * Passes 105 to checkResponse, unlike the 0 used by the status, cancel and match parsers.
     * session_id is read with getLong, so its absence throws.
     */
    private fun parseAcceptRide(json: String): BeNowAcceptRideInfo {
        val root = JSONObject(json)
        root.checkResponse(105)
        return BeNowAcceptRideInfo(
            sessionId = root.getLong("session_id"),
        )
    }

    /**
     * No response field is read. Once checkResponse(0) returns, the result is always isSucess =
     * true.
     */
    private fun parseCancelRide(json: String): BeNowCancelRideInfo {
        val root = JSONObject(json)
        root.checkResponse(0)
        return BeNowCancelRideInfo(
            success = true
        )
    }

    /**
     * Passes 118 to checkResponse. optString yields an empty string when message is missing, so
     * this parser never fails on that key.
     */
    private fun parseCancelRideByCustomer(json: String): CancelRideResponse {
        val root = JSONObject(json)
        root.checkResponse(118)
        return CancelRideResponse(
            message = root.optString("message")
        )
    }

    /**
     * Required keys are driver_info.driver_id, vehicle_type and driver_rating, plus
     * vehicle_display.region_name; any of them missing throws. The other driver strings use
     * optString and default to an empty string.
     */
    private fun parseOtpConfirmation(json: String): BeNowOtpConfirmation {
        val root = JSONObject(json)
        root.checkResponse(0)
        val driverJson = root.getJSONObject("driver_info")
        val driverInfo = BeNowDriverInfo(
            driverId = driverJson.getLong("driver_id"),
            driverName = driverJson.optString("driver_name"),
            driverPhoneNo = driverJson.optString("driver_phone_no"),
            driverAvatarUrl = driverJson.optString("driver_avatar_url"),
            vehicleType = driverJson.getInt("vehicle_type"),
            vehicleNumber = driverJson.optString("car_number"),
            rating = driverJson.getDouble("driver_rating"),
            driverProImage = driverJson.optString("driver_pro_image_url"),
            vehicleColor = driverJson.optString("vehicle_color"),
            vehicleBrand = driverJson.optString("vehicle_brand"),
            vehicleModel = driverJson.optString("vehicle_model"),
        )
        // vehicle_display must be present as an object, even though only region_name is taken from
        // it.
        val vehicleDisplayJson = root.getJSONObject("vehicle_display")
        val vehicleDisplay = VehicleDisplay(
            regionName = vehicleDisplayJson.getString("region_name"),
        )
        val otpConfirmation = BeNowOtpConfirmation(
            driverInfo = driverInfo,
            vehicleDisplay = vehicleDisplay,
        )

        return otpConfirmation
    }
}
