/*
 * Builds request handlers for backend endpoints: restaurant recommendations, ride and delivery
 * booking, cancellation, sub-user lookup, directions, price quotes, account deletion checks and
 * order history. Every method follows the same path. It takes a fresh client info snapshot from
 * the injected factory and assembles a JSON object or form body from credentials and arguments. It
 * wraps that in a POST UrlParamsBuilder, passes the endpoint and builder to the inherited
 * createRequest, and returns an ApiHandler whose lambda runs a matching parse extension on the
 * response. The only state the methods share is the factory, so each call reads the current access
 * token and device data anew.
 */
package xyz.be.data.remote.service

import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONObject
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder
import xyz.be.utils.extension.putListMapped
import xyz.be.utils.extype.BeLocation

/**
 * Methods may be called in any order and hold nothing between calls; each one builds its payload
 * from its own arguments and the snapshot it takes at the start.
 */
class BeGeneralApiFactory(private val clientInfoFactory: ClientInfoFactory) : ApiFactory() {

    /**
     * Sends client_id, access token and the full client_info JSON from toJson together with the
     * coordinates, and parses the reply with parsePreferRestaurants.
     */
    fun getPersonalizedRecommendedRestaurants(latitude: Double, longitude: Double): ApiHandler<PreferRestaurantResponse> {
        val clientInfo = clientInfoFactory.create()
        val jsonParams = JSONObject()
            .apply {
                put("client_id", clientInfo.clientId)
                put("access_token", clientInfo.accessToken)
                put("client_info", clientInfo.toJson())
                put("latitude", latitude)
                put("longitude", longitude)
                // Page and limit are fixed, so only the first page of at most 11 entries can be
                // asked for; paging would need these to become parameters.
                put("page", 1)
                put("limit", 11)
                put("dedupe_listing_collection", true)
            }

        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonParams)
        val endpoint = "/api/v1/be-merchant-gateway/customer/get_personalized_recommended_restaurants"
        val request = createRequest(endpoint, builder, clientInfo.toHeaderMap())
        return ApiHandler(request) {
                res -> res.parsePreferRestaurants()
        }
    }


    /**
     * Builds one large JSON body for a ride booking, and each key keeps its own encoding. Most
     * nullable arguments are added only when non-null, through let. Some flags go as "1"/"0"
     * strings, some as integer 1 only when true, and is_self_payment as a JSON boolean. A change
     * must keep each key's form unless the server side changes with it.
     */
    fun requestRide(
        latitude: Double,
        longitude: Double,
        enableInsurance: Boolean,
        maxSpeed: Int,
        pickupLocationAddress: String?,
        pickupLocationAddressName: String?,
        requestLocationAddressLabel: String?,
        pickupSavedAddressId: Int?,
        currentLatitude: Double,
        currentLongitude: Double,
        opDropPlaceId: String?,
        opDropLatitude: Double?,
        opDropLongitude: Double?,
        dropLocationAddress: String?,
        dropLocationAddressName: String?,
        dropLocationAddressLabel: String?,
        dropOffSavedAddressId: Int?,
        customerNote: String,
        insuranceProviderId: Long?,
        insuranceFee: Double?,
        subscriptionId: Long?,
        couponId: Long?,
        duplicateFlag: Boolean,
        customerFareFactor: Double?,
        driverFareFactor: Double?,
        rideDistance: Double,
        rideTime: Double,
        fare: Double,
        customerFare: Double,
        preferredPaymentMode: Int,
        manualRideRequest: String?,
        cardId: String?,
        vehicleType: Int,
        reverseBid: Int,
        regionId: Int,
        invoiceId: String?,
        corporateNote: String?,
        isBeFar: Boolean,
        comingBackTime: Double?,
        waitingTime: Double?,
        stopPoints: List<BeLocation>?,
        bookingServiceType: Int,
        isAddRider: Boolean,
        riderName: String,
        riderPhoneNo: String,
        riderDescTag: String,
        riderDesc: String,
        scheduledTime: Double,
        ignoreOverlapWarning: Boolean,
        forceCancelOverlap: Boolean,
        preTipAmount: Long?,
        isSelfPayment: Boolean,
        mapMetadataPickUp: String?,
        mapMetadataTransit: String?,
        mapMetadataDropOff: String?,
        mapMetadataPolyline: String?,
        mapMetadataPickUpPlaceId: String?,
        mapMetadataDropOffPlaceId: String?,
        mapMetadataTransitPlaceId: String?,
        tenorCode: String?,
        tenorName: String?,
        tenorAmountPayable: String?,
        tenorNumber: Int?,
        unifiedPromotionId: String?,
        ignoreInvalidStackPromotion: Boolean,
        spendCoin: Double?
    ): ApiHandler<String> {

        val clientInfo = clientInfoFactory.create()

        val jsonParams = JSONObject().apply {
            // This client_info is assembled by hand from selected fields instead of using toJson;
            // os_version is converted to a string here while app_version keeps the raw code.
            put(
                "client_info", JSONObject().apply {
                    put("locale", clientInfo.locale)
                    put("device_type", clientInfo.deviceType)
                    put("app_version", clientInfo.appVersionCode)
                    put("unique_device_id", clientInfo.deviceId)
                    put("device_token", clientInfo.deviceToken)
                    put("login_type", clientInfo.loginType)
                    put("os_version", clientInfo.osVersionCode.toString())
                    put("device_name", clientInfo.deviceName)
                }
            )
            put("access_token", clientInfo.accessToken)
            put("latitude", latitude)
            put("longitude", longitude)
            put("enable_insurance", enableInsurance)
            put("max_speed", maxSpeed)
            pickupLocationAddress?.let { put("pickup_location_address", it) }
            pickupLocationAddressName?.let { put("pickup_location_address_name", it) }
            requestLocationAddressLabel?.let { put("request_location_address_label", it) }
            pickupSavedAddressId?.let { put("pickup_saved_address_id", it) }
            put("current_latitude", currentLatitude)
            put("current_longitude", currentLongitude)
            opDropPlaceId?.let { put("op_drop_place_id", it) }
            opDropLatitude?.let { put("op_drop_latitude", it) }
            opDropLongitude?.let { put("op_drop_longitude", it) }
            dropLocationAddress?.let { put("drop_location_address", it) }
            dropLocationAddressName?.let { put("drop_location_address_name", it) }
            dropLocationAddressLabel?.let { put("drop_location_address_label", it) }
            dropOffSavedAddressId?.let { put("dropoff_saved_address_id", it) }
            put("customer_note", customerNote)
            insuranceProviderId?.let { put("insurance_provider_id", it) }
            insuranceFee?.let { put("insurance_fee", it) }
            subscriptionId?.let { put("subscription_id", it) }
            couponId?.let { put("coupon_id", it) }
            // The duplicate flag is always sent and is encoded as the string "1" or "0", not as a
            // boolean.
            put("duplicate_flag", if (duplicateFlag) "1" else "0")
            customerFareFactor?.let { put("customer_fare_factor", it) }
            driverFareFactor?.let { put("driver_fare_factor", it) }
            put("ride_distance", rideDistance)
            put("ride_time", rideTime)
            put("fare", fare)
            put("customer_fare", customerFare)
            put("preferred_payment_mode", preferredPaymentMode)
            // These two are put without a null check; org.json's put with a null value removes the
            // key, so a null manualRideRequest or cardId ends up absent just like the let-guarded
            // fields.
            put("manual_ride_request", manualRideRequest)
            put("card_id", cardId)
            put("vehicle_type", vehicleType)
            put("reverse_bid", reverseBid)
            put("region_id", regionId)
            invoiceId?.let { put("invoice_id", it) }
            corporateNote?.let { put("corporate_note", it) }
            // The is_befar flag uses the same always-present "1"/"0" string form as
            // duplicate_flag.
            put("is_befar", if (isBeFar) "1" else "0")
            comingBackTime?.let { put("coming_back_time", it) }
            waitingTime?.let { put("waiting_time", it) }
            // App details are repeated at the top level as well as inside client_info; here
            // app_version is sent as a string, e.g. code 120 becomes "120".
            put("version", clientInfo.appVersionName)
            put("app_version", clientInfo.appVersionCode.toString())
            put("device_type", clientInfo.deviceType)
            put("operator_token", clientInfo.operatorToken)
            put("customer_package_name", clientInfo.appPackageName)
            put("login_type", clientInfo.loginType)
            put("locale", clientInfo.locale)
            // Stop points are added only when the list is non-null; a non-null empty list still
            // goes through putListMapped, and each point becomes an object holding only latitude
            // and longitude.
            stopPoints?.let {
                putListMapped("stop_points", it) { point ->
                    JSONObject().apply {
                        put("latitude", point.latitude)
                        put("longitude", point.longitude)
                    }
                }
            }
            put("booking_service_type", bookingServiceType)
            // is_new_fare is always 1; no argument controls it.
            put("is_new_fare", 1)
            // The rider object is sent only when isAddRider is true, and then name, phone and the
            // single tag entry are sent even if they are empty strings; the description travels as
            // one key/value pair inside the tags array.
            if (isAddRider) {
                put("rider", JSONObject().apply {
                    put("name", riderName)
                    put("phone_no", riderPhoneNo)
                    put("tags", JSONArray().apply {
                        put(JSONObject().apply {
                            put("key", riderDescTag)
                            put("value", riderDesc)
                        })
                    })
                })
            }
            // A scheduledTime of exactly 0.0 means an immediate ride and adds neither key; any
            // other value marks a scheduled booking and is truncated toward zero, e.g. 1234.9
            // becomes 1234.
            if (scheduledTime != 0.0) {
                put("is_scheduled_booking", 1)
                put("scheduled_timestamp", scheduledTime.toLong())
            }
            // The overlap flags are added only when true and are never sent as 0.
            if (ignoreOverlapWarning) {
                put("ignore_overlap_warning", 1)
            }
            if (forceCancelOverlap) {
                put("force_cancel_overlap", 1)
            }
            // The pre-tip is sent only when it is present and above zero; 0 or a negative amount
            // leaves the key out entirely.
            if (preTipAmount != null && preTipAmount > 0) put("pretip_amount", preTipAmount)
            put("is_self_payment", isSelfPayment)
            // map_metadata is always attached, so if every map argument is null the server
            // receives an empty object rather than no key.
            put("map_metadata", JSONObject().apply {
                mapMetadataPickUp?.let { put("pick_up", it) }
                mapMetadataTransit?.let { put("transit", it) }
                mapMetadataDropOff?.let { put("drop_off", it) }
                mapMetadataPolyline?.let { put("polyline", it) }
                mapMetadataPickUpPlaceId?.let { put("pick_up_place_id", it) }
                mapMetadataDropOffPlaceId?.let { put("drop_off_place_id", it) }
                mapMetadataTransitPlaceId?.let { put("transit_place_id", it) }
            })
            // The tenor object exists only when tenorCode is non-null; its other fields are put
            // directly, so any that are null are dropped from the nested object by org.json.
            tenorCode?.let {
                put("selected_tenor", JSONObject().apply {
                    put("code", it)
                    put("name", tenorName)
                    put("amount_payable", tenorAmountPayable)
                    put("number", tenorNumber)
                })
            }
            // The promotion id and the coin amount are added only when non-null; spendCoin is sent
            // under the key spend_be_point.
            unifiedPromotionId?.let { put("unified_promotion_id", unifiedPromotionId) }
            if (ignoreInvalidStackPromotion) {
                put("ignore_invalid_stack_promotion", 1)
            }
            spendCoin?.let { put("spend_be_point", spendCoin) }
        }

        // Locale is added as a URL parameter as well as inside the JSON body.
        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .putString("locale", clientInfo.locale)
            .setBody(jsonParams)
        val endpoint = "api/v1/be-autos/request_ride"
        val request = createRequest(endpoint, builder, clientInfo.toHeaderMap())
        // The handler's result type is String; parseRequestRide decides what is taken from the
        // response.
        return ApiHandler(request) { res ->
            res.parseRequestRide()
        }
    }

    /**
     * Sends a form-encoded body instead of JSON, with only the token, session id and who
     * cancelled; the FormBody.Builder itself is handed to setBody, not a built FormBody.
     */
    fun cancelTheRequest(sessionId: String, cancelledBy: String): ApiHandler<CancelTheRequestResponse> {
        val client = clientInfoFactory.create()
        val body = FormBody.Builder().apply {
            add("access_token", client.accessToken)
            add("session_id", sessionId)
            add("cancelled_by", cancelledBy)
        }
        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .putString("locale", client.locale)
            .setBody(body)
        val endpoint = "api/v1/be-autos/cancel_the_request"
        val request = createRequest(endpoint, builder, client.toHeaderMap())
        return ApiHandler(request) {res ->
            res.parseCancelTheRequest()
        }
    }

    /**
     * Starts from ClientJsonCollector with auth and app info, then adds service_type. The chained
     * calls return the JSON object that apply extends, and the reply is parsed by
     * parseOtherSubscription.
     */
    fun fetchSubUserByServices(serviceType: Int): ApiHandler<FetchSubSellerClubUserResponse> {
        val client = clientInfoFactory.create()
        val jsonParams = ClientJsonCollector(client)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
            .apply {
                put("service_type", serviceType)
            }
        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonParams)
        val endpoint = "/api/v1/be-voucher-admin/customer/fetch_sub_user_by_services"
        val request = createRequest(endpoint, builder, client.toHeaderMap())
        return ApiHandler(request) {res -> res.parseOtherSubscription()}
    }

    /**
     * Sends origin, destination, operator, phase, purpose and vehicle type for a directions query.
     * The single stopPoint list is written twice, under stop_points and under waypoints.
     */
    fun getDirections(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<BeLocation>,
        vehicleType: Int
    ): ApiHandler<DirectionResponse> {

        val clientInfo = clientInfoFactory.create()

        val jsonObject = JSONObject()
            .apply {
                // Only the access token is sent from the client snapshot; none of the device or
                // app fields are included in this body.
                put("access_token", clientInfo.accessToken)

                put(
                    "destination", JSONObject().apply {
                        put("latitude", destinationLocation.latitude)
                        put("longitude", destinationLocation.longitude)
                    }
                )

                put(
                    "origin", JSONObject().apply {
                        put("latitude", originLocation.latitude)
                        put("longitude", originLocation.longitude)
                    }
                )
                put("operator_id", operatorId)
                put("phase", phase)
                put("purpose", purpose)

                // Both arrays are built from the same list, so they always have equal contents; an
                // empty list produces two empty arrays instead of missing keys. let(::JSONArray)
                // wraps the mapped list with JSONArray's collection constructor.
                put("stop_points", stopPoint.map {
                    JSONObject().apply {
                        put("latitude", it.latitude)
                        put("longitude", it.longitude)
                    }
                }.let(::JSONArray))
                put("waypoints", stopPoint.map {
                    JSONObject().apply {
                        put("latitude", it.latitude)
                        put("longitude", it.longitude)
                    }
                }.let(::JSONArray))
                put("vehicle_type", vehicleType)
            }

        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonObject)
        val endpoint = "api/v1/be-map-services/v2/customers/directions"
        // This call uses the two-argument form of createRequest, so the client header map is not
        // passed here, unlike the other methods.
        val request = createRequest(endpoint, builder)
        return ApiHandler(request) {
            res -> res.parseDirections()
        }
    }


    /**
     * Sends every field as a form string, e.g. a coming-back time of 3600.0 is sent as "3600.0"
     * and vehicle type 2 as "2"; drop-off coordinates go under the op_drop keys, as in
     * requestRide.
     */
    fun getPriceForChosenTime(
        pickUpLocation: BeLocation,
        dropOffLocation: BeLocation,
        vehicleType: Int,
        comingBackTime: Double
    ): ApiHandler<BeFarPriceResponse> {

        val clientInfo = clientInfoFactory.create()

        // login_type has to be turned into a string here because form fields take only strings.
        val body = FormBody.Builder().apply {
            add("version", clientInfo.appVersionName)
            add("app_version", clientInfo.appVersionCode.toString())
            add("customer_package_name", clientInfo.appPackageName)
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("login_type", clientInfo.loginType.toString())
            add("operator_token", clientInfo.operatorToken)
            add("access_token", clientInfo.accessToken)
            add("latitude", pickUpLocation.latitude.toString())
            add("longitude", pickUpLocation.longitude.toString())
            add("op_drop_latitude", dropOffLocation.latitude.toString())
            add("op_drop_longitude", dropOffLocation.longitude.toString())
            add("vehicle_type", vehicleType.toString())
            add("coming_back_time", comingBackTime.toString())
        }
        val endpoint = "api/v1/be-autos/get_price_for_chosen_time"
        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        // The parser for this price quote is parseFarPrice.
        val request = createRequest(endpoint, builder,clientInfo.toHeaderMap())
        return ApiHandler(request) {
            res -> res.parseFarPrice()
        }
    }



    /**
     * Books a delivery through the same request_ride endpoint as requestRide, marked by
     * is_delivery 1 and parsed with parseRequestRideOfPad. It uses ClientJsonCollector with auth
     * info, app info and device ids. putOpt skips a key whose value is null, so optional arguments
     * drop out when null.
     */
    fun requestDelivery(orderId: Int,
                        orderType: Int,
                        vehicleType: Int,
                        manualRequest: Int,
                        ignoreOverlapWarning: Int?,
                        pickUp: String,
                        transit: String?,
                        dropOff: String,
                        pickUpPlaceId: String?,
                        transitPlaceId: String?,
                        dropOffPlaceId: String?,
                        localIP: String? = "") : ApiHandler<RequestRideResponseV2> {
        val clientInfo = clientInfoFactory.create()
        val jsonObject = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .addDeviceIds()
            .getJson()
            .apply {
                put("order_id", orderId)
                // localIP defaults to an empty string, which putOpt still writes, so the ip key is
                // present with "" unless the caller passes null explicitly.
                putOpt("ip", localIP)
                put("is_delivery", 1)
                put("order_type", orderType)
                put("vehicle_type", vehicleType)
                put("manual_request", manualRequest)
                putOpt("ignore_overlap_warning", ignoreOverlapWarning)
                // Map metadata is attached only when both pick_up and drop_off are non-empty; e.g.
                // pickUp "A" with dropOff "" sends no map_metadata at all, even if transit and the
                // place ids are set.
                if (pickUp.isNotEmpty() && dropOff.isNotEmpty()) {
                    put("map_metadata", JSONObject().apply {
                        put("pick_up", pickUp)
                        putOpt("transit", transit)
                        put("drop_off", dropOff)
                        putOpt("pick_up_place_id", pickUpPlaceId)
                        putOpt("transit_place_id", transitPlaceId)
                        putOpt("drop_off_place_id", dropOffPlaceId)
                    })
                }
            }
        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonObject)

        val endpoint = "api/v1/be-autos/request_ride"
        val request = createRequest(endpoint, builder,clientInfo.toHeaderMap())
        return ApiHandler(request) {
            res -> res.parseRequestRideOfPad()
        }
    }

    /**
     * Sends client_id, access token and the full client_info JSON; the handler's type is Unit, so
     * callers get no data value back from parseDeleteAccountAvailability.
     */
    fun deleteAccountAvailability() : ApiHandler<Unit>{
        val client = clientInfoFactory.create()
        val json = JSONObject().apply {
            put("client_id", client.clientId)
            put("access_token", client.accessToken)
            put("client_info", client.toJson())
        }
        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(json)

        val endpoint = "api/v1/be-identity/customer/delete_account_availability"
        val request = createRequest(endpoint, builder,client.toHeaderMap())
        return ApiHandler(request){ res -> res.parseDeleteAccountAvailability()}
    }


    /**
     * Uses the collector's auth and app info plus the order id, which is a String here though
     * requestDelivery takes an Int order id; parseOrderHistory yields a String.
     */
    fun getOrderHistory(orderId: String) : ApiHandler<String> {
        val client = clientInfoFactory.create()
        val body = ClientJsonCollector(client)
            .addAuthInfo()
            .addAppInfo()
            .getJson().apply {
                put("order_id", orderId)
            }
        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        val endpoint = "be-anywhere/customer/order_history"
        val request = createRequest(endpoint, builder, client.toHeaderMap())
        return ApiHandler(request) {res -> res.parseOrderHistory()}
    }

    /**
     * Unlike getDirections, stop points and waypoints come from separate lists, no vehicle_type is
     * sent, and the header map is passed to createRequest.
     */
    fun getDirectionsMultiVehicle(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<BeLocation>,
        wayPoint: List<BeLocation>
    ) : ApiHandler<VehicleDirectionResponse> {


        val clientInfo = clientInfoFactory.create()

        val jsonObject = JSONObject().apply{
            put("access_token", clientInfo.accessToken)
            put("origin", JSONObject().apply {
                put("latitude", originLocation.latitude)
                put("longitude", originLocation.longitude)
            }
            )
            put("destination", JSONObject().apply {
                put("latitude", destinationLocation.latitude)
                put("longitude", destinationLocation.longitude)
            }
            )
            put("operator_id", operatorId)
            put("phase", phase)
            put("purpose", purpose)
            // Each list is written through putListMapped, with every point mapped to an object
            // holding only latitude and longitude.
            putListMapped("stop_points", stopPoint) { point ->
                JSONObject().apply {
                    put("latitude", point.latitude)
                    put("longitude", point.longitude)
                }
            }
            putListMapped("waypoints", wayPoint) { point ->
                JSONObject().apply {
                    put("latitude", point.latitude)
                    put("longitude", point.longitude)
                }
            }
        }

        val builder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonObject)
        val endpoint =  "api/v1/be-maps/v2/customers/directions_multi_vehicle"
        val request = createRequest(endpoint, builder,clientInfo.toHeaderMap())
        // The reply is parsed by parseMultiVehicleDirections into a VehicleDirectionResponse.
        return ApiHandler(request){res -> res.parseMultiVehicleDirections()}
    }
}
