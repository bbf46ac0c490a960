/*
 * Turns JSON response bodies into typed results for rides, food orders, pads, subscriptions, KYC,
 * directions and settings. Each private companion function takes the body string and builds an
 * org.json JSONObject. It then calls checkResponse with an expected code (mostly 143, sometimes 0,
 * 105, 112, 117, 118 or 175) and only after that maps fields into a DTO through shared extension
 * helpers such as getObjectOrNull and getListMappedOrNull. The companion holds no state, so every
 * function is independent and can run in any order. Some functions return the body string
 * unchanged after the check, and a few return it with no parsing at all. The instance methods
 * build the requests against the gateway base URL and pair each with its parser in an ApiHandler.
 */
package xyz.be.data.remote.service

import java.io.File
import javax.inject.Inject
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.dto.BannerInfo
import xyz.be.data.remote.dto.HomeSubscriptionResponse
import xyz.be.data.remote.dto.ActiveOrderResponse
import xyz.be.data.remote.dto.SearchRecommendAddressResponse.AddressResponse
import xyz.be.data.remote.dto.AutocompleteResponse
import xyz.be.data.remote.dto.BeDependencyResponseV2
import xyz.be.data.remote.dto.BeFarPriceResponse
import xyz.be.data.remote.dto.BeOneEntryPointResponse
import xyz.be.data.remote.dto.BookForOtherResponse
import xyz.be.data.remote.dto.CancelResponse
import xyz.be.data.remote.dto.CancelRideReasonResponse.CancelRideReason
import xyz.be.data.remote.dto.CancelRideReasonResponse
import xyz.be.data.remote.dto.CancelRideResponse
import xyz.be.data.remote.dto.CancelTheRequestResponse
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.data.remote.dto.DeepLinkInfo
import xyz.be.data.remote.dto.DeliData
import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.data.remote.dto.DirectionGuideResponse
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.data.remote.dto.DraftOrderResponseV2
import xyz.be.data.remote.dto.DriverAchievement
import xyz.be.data.remote.dto.DriverLocationResponse
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.data.remote.dto.DynamicBookingRequestTripResponse
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.data.remote.dto.FareDetailDTO
import xyz.be.data.remote.dto.FetchKycResponse
import xyz.be.data.remote.dto.FetchSubSellerClubUserResponse
import xyz.be.data.remote.dto.FlashSaleCouponResponse
import xyz.be.data.remote.dto.FlashSaleDishResponse
import xyz.be.data.remote.dto.FoodBannerSection
import xyz.be.data.remote.dto.FoodCart
import xyz.be.data.remote.dto.FoodCollectionResponse
import xyz.be.data.remote.dto.FoodOrderDataResponse
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.data.remote.dto.GetAllDetailsResponse
import xyz.be.data.remote.dto.LiveActivitiesResponse
import xyz.be.data.remote.dto.MarkerBannerResponse
import xyz.be.data.remote.dto.NearByRestaurantSection
import xyz.be.data.remote.dto.NearbyDriverResponse
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.data.remote.dto.OptimizedRouteResponse
import xyz.be.data.remote.dto.OrderHistoryObject
import xyz.be.data.remote.dto.OrderHistoryResponseV2
import xyz.be.data.remote.dto.PadChallengesDTO
import xyz.be.data.remote.dto.PadConfigResponseV2
import xyz.be.data.remote.dto.PadHomeResponse
import xyz.be.data.remote.dto.PadHomeSession
import xyz.be.data.remote.dto.PadSessionResponse
import xyz.be.data.remote.dto.PlaceDetailResponse
import xyz.be.data.remote.dto.PlaceOrderResponseV2
import xyz.be.data.remote.dto.PreferRestaurantResponse
import xyz.be.data.remote.dto.ProfileMenuData
import xyz.be.data.remote.dto.PromotedSubscriptionResponse
import xyz.be.data.remote.dto.PromotionResponse
import xyz.be.data.remote.dto.PadRecentOrder
import xyz.be.data.remote.dto.RecentResponse
import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.data.remote.dto.RegistrationSuccessDTO
import xyz.be.data.remote.dto.RequestRideResponseV2
import xyz.be.data.remote.dto.SaveLocationResponse
import xyz.be.data.remote.dto.SearchRecommendAddressResponse
import xyz.be.data.remote.dto.ServiceConfigResponse
import xyz.be.data.remote.dto.ShareDraftOrderResponse
import xyz.be.data.remote.dto.ShopClubRegisterResponse
import xyz.be.data.remote.dto.ShopClubRegisterSuccessResponse
import xyz.be.data.remote.dto.SpeedConfigOption
import xyz.be.data.remote.dto.SpeedInfoResponse
import xyz.be.data.remote.dto.StatusTranslate
import xyz.be.data.remote.dto.SubscriptionTierDTO
import xyz.be.data.remote.dto.TierData
import xyz.be.data.remote.dto.TierResponse
import xyz.be.data.remote.dto.TierSellerClubInfo
import xyz.be.data.remote.dto.TksGiftDTO
import xyz.be.data.remote.dto.TksGiftResponseV2
import xyz.be.data.remote.dto.TotalUnreadNotificationResponse
import xyz.be.data.remote.dto.TripTipDetailResponse
import xyz.be.data.remote.dto.UnpaidTripsResponse
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.data.remote.request.AllDetailsRequestV2
import xyz.be.data.remote.request.DynamicBookingAttribute
import xyz.be.data.remote.request.DynamicBookingLocation
import xyz.be.data.remote.request.RoundTripLocation
import xyz.be.data.remote.request.StopPoint
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectMapped
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull
import xyz.be.utils.extension.optStringOrNull
import xyz.be.utils.extension.putList
import xyz.be.utils.extension.putListMapped
import xyz.be.utils.extype.BeLocation

/**
 * Extends ApiFactory with the given baseUrl and keeps clientInfoFactory as a private field. All
 * response mapping sits in the companion and reads no instance state.
 */
class BeGeneralApiFactory(
    baseUrl: String,
    private val clientInfoFactory: ClientInfoFactory
) : ApiFactory(baseUrl) {

    companion object {
        /**
         * Every function here is a pure String-to-result step: the text is parsed fresh on each call
         * and nothing is cached. None of these functions catches the JSONException that the JSONObject
         * constructor throws on malformed text, so that exception reaches the caller.
         */
        private fun parseFoodOrderDataV2(it: String): FoodOrderDataResponse =
            JSONObject(it).run {
                // Mapping starts only once this call has returned, so no field is read from a body
                // whose code has not been checked.
                checkResponse(143)
                // flag and message come from the top level, while the order itself sits under
                // "data" and goes through FoodOrderDataParser; a missing "data" gives null.
                FoodOrderDataResponse(
                    flag = optInt("flag"),
                    message = optString("message"),
                    data = getObjectOrNull("data", FoodOrderDataParser)
                )
            }

        /**
         * Each reason entry must carry a "description" object, because getJSONObject throws
         * JSONException when it is absent, which aborts the whole parse. A missing "message"
         * inside that object only yields null from getStringOrNull. show_popup_cancellation_info
         * defaults to false. The warning and popup fields use optString, so absent keys give ""
         * instead of null.
         */
        private fun parseCancelRideReasons(it: String): CancelRideReasonResponse =
            JSONObject(it).run {
                checkResponse(143)
                CancelRideReasonResponse(
                    reasons = getListMapped("reasons", CancelReasonParser()),
                    warningMessage = optString("warning_message"),
                    warningDescription = optString("warning_description"),
                    warningIconUrl = optString("warning_icon_url"),
                    popupButtonTextColor = optString("popup_button_text_color"),
                    warningAdditionalFee = optString("warning_additional_fee")
                )
            }

        /**
         * Reads the top-level "sessions" list through PadHomeSessionMapper, followed by an elvis
         * to emptyList, so a body with no "sessions" gives an empty sessions list.
         */
        private fun parsePadHome(response: String): PadHomeResponse =
            JSONObject(response).run {
                checkResponse(143)
                PadHomeResponse(
                    sessions = getListMappedOrNull("sessions", PadHomeSessionMapper).orEmpty()
                )
            }

        /**
         * Uses -1 as the absent marker for delivery_id, order_id and booking_id, so {"order_id":
         * 77} yields orderId 77, deliveryId -1 and bookingId -1. The key "schedule_time" feeds
         * time, while "scheduled_for" feeds scheduleFor. need_call_request_ride defaults to false.
         * deeplink is null unless "deeplink_info" is present, which goes through
         * DeepLinkInfoMapper.
         */
        private fun parsePlaceOrderV2(response: String): PlaceOrderResponseV2 =
            JSONObject(response).run {
                checkResponse(143)
                PlaceOrderResponseV2(
                    deliveryId = optInt("delivery_id", -1),
                    orderId = optInt("order_id", -1),
                    session_id = getStringOrNull("session_id"),
                    bookingId = optInt("booking_id", -1),
                    scheduleTime = getStringOrNull("schedule_time"),
                    scheduledFor = getStringOrNull("scheduled_for"),
                    messageTitle = getStringOrNull("message_title"),
                    url = getStringOrNull("url"),
                    html = getStringOrNull("html"),
                    title2 = getStringOrNull("popup_title"),
                    title = getStringOrNull("title"),
                    needCallRequestRide = optBoolean("need_call_request_ride", false),
                    deeplink = getObjectOrNull("deeplink_info", DeepLinkInfoMapper)
                )
            }

        /**
         * Only validates the code against 143. The result is whatever checkResponse returns, and
         * no body field is read.
         */
        private fun verifyUnitResponse1(it: String) = JSONObject(it).checkResponse(143)

        /**
         * Never returns null: when "config" is missing, the null from getObjectOrNull is replaced
         * by SpeedInfoResponse() with its own defaults. For example,
         * {"config":{"slow_speed":10},"default_speed":40} yields slowSpeed 10 and defaultSpeed 40
         * taken from the outer object, with the rest null. A default_speed inside config wins,
         * because the elvis tries config first.
         */
        private fun parseSpeedInfo(it: String): SpeedInfoResponse =
            JSONObject(it).run {
                checkResponse(143)
                // The config parser also reads from the whole response object.
                getObjectOrNull("config", SpeedInfoParser(this))
                    ?: SpeedInfoResponse()
            }

        /**
         * Returns only the save_invoice_next_trip flag. optBoolean gives false when the key is
         * absent.
         */
        private fun parseSaveInvoiceNextTrip(it: String): Boolean =
            JSONObject(it).run {
                checkResponse(143)
                optBoolean("save_invoice_next_trip")
            }

        /**
         * scheduled_time, total_cost and original_total_cost use getLong, so an order missing any
         * of them throws JSONException and fails the whole parse. The other fields instead fall
         * back to null or 0. The orders list itself is null when "orders" is absent, since no
         * elvis is applied here.
         */
        private fun parsePadRecentOrders(it: String): RecentResponse =
            JSONObject(it).run {
                checkResponse(143)
                RecentResponse(
                    orderDTOS = getListMappedOrNull("orders", mapper = {
                        PadRecentOrder(
                            scheduledTime = getLong("scheduled_time"),
                            deliveryId = getStringOrNull("delivery_id"),
                            categoryName = getStringOrNull("category_name"),
                            displayedId = getStringOrNull("displayed_id"),
                            orderName = getStringOrNull("order_name"),
                            orderStatus = optInt("order_status"),
                            totalCost = getLong("total_cost"),
                            originalTotalCost = getLong("original_total_cost"),
                            isPackage = optInt("is_package"),
                            orderTime = getStringOrNull("order_time"),
                            pickupAddressName = getStringOrNull("pickup_address_name"),
                            toAddressName = getStringOrNull("to_address_name")
                        )
                    })
                )
            }

        /**
         * Same check-only behaviour as verifyUnitResponse1, with code 143 and no fields read.
         */
        private fun verifyUnitResponse2(it: String) = JSONObject(it).checkResponse(143)

        /**
         * Returns the body untouched, with no parsing and no code check, so even non-JSON text
         * passes through.
         */
        private fun passThrough1(it: String) = it

        /**
         * Checks against 0 rather than 143, then hands back the original string through also.
         * Callers receive the text only after the check has returned.
         */
        private fun verifyEchoResponseCode0(it: String) = it.also { JSONObject(it).checkResponse(0) }

        /**
         * Checks against 143 and returns the same string it received.
         */
        private fun verifyEchoResponse1(it: String) = it.also { JSONObject(it).checkResponse(143) }

        /**
         * Maps sessions and pads like parsePadHome, with two differences. The outer "sessions"
         * list has no elvis here, so it can be null. A top-level "title" is also read. A session
         * missing "pads" still gets an empty padsIcon list.
         */
        private fun parsePadSessions(it: String): PadSessionResponse =
            JSONObject(it).run {
                checkResponse(143)
                PadSessionResponse(
                    sessions = getListMappedOrNull("sessions", PadHomeSessionMapper),
                    title = getStringOrNull("title")
                )
            }

        /**
         * Builds the wrapper after the run block. When "data" is absent,
         * ShopClubRegisterSuccessResponse is still created, holding null. birthdate_status reads 0
         * when missing.
         */
        private fun parseRegisterSellerClub(responseJson: String): ShopClubRegisterSuccessResponse {
            val data = JSONObject(responseJson).run {
                checkResponse(143)
                getObjectOrNull("data", RegistrationSuccessMapper)
            }
            return ShopClubRegisterSuccessResponse(data)
        }

        /**
         * Behaves exactly like passThrough1: no parse and no check.
         */
        private fun passThrough2(it: String) = it

        /**
         * The elvis applies to the whole run result, so a missing "data" list returns an empty
         * list rather than null. Each item goes through HomeSubscriptionParser.
         */
        private fun parseHomeSubscriptionData(
            jsonString: String
        ): List<HomeSubscriptionResponse> =
            JSONObject(jsonString).run {
                checkResponse(143)
                getListMappedOrNull("data", HomeSubscriptionParser)
            } ?: emptyList()

        /**
         * Checks code 143 and returns the input string as received.
         */
        private fun verifyEchoResponse2(it: String) = it.also { JSONObject(it).checkResponse(143) }

        /**
         * Checks code 143 and returns the input string as received.
         */
        private fun verifyEchoResponse3(it: String) = it.also { JSONObject(it).checkResponse(143) }

        /**
         * Check-only with code 143; the body's fields are never read.
         */
        private fun verifyUnitResponse3(it: String) = JSONObject(it).checkResponse(143)

        /**
         * Uses code 175, unlike the neighbouring 143 checks, and returns the body as received.
         */
        private fun verifyEchoResponseCode175(it: String) = it.also { JSONObject(it).checkResponse(175) }

        /**
         * Passes fields by position, so their order must match FetchKycResponse's constructor:
         * status, rejected_reason, rejected_by, rejected_case, desc, case_type. status and
         * case_type use getIntOrNull rather than optInt, which keeps a missing value distinct from
         * 0.
         */
        private fun parseFetchKyc(response: String): FetchKycResponse =
            JSONObject(response).run {
                checkResponse(143)
                FetchKycResponse(
                    getIntOrNull("status"),
                    getStringOrNull("rejected_reason"),
                    getStringOrNull("rejected_by"),
                    getStringOrNull("rejected_case"),
                    getStringOrNull("desc"),
                    getIntOrNull("case_type")
                )
            }

        /**
         * This and the next two functions each check code 143 and return the input string
         * unchanged.
         */
        private fun verifyEchoResponse4(it: String) = it.also { JSONObject(it).checkResponse(143) }

        private fun verifyEchoResponse5(it: String) = it.also { JSONObject(it).checkResponse(143) }

        private fun verifyEchoResponse6(it: String) = it.also { JSONObject(it).checkResponse(143) }

        /**
         * is_reload defaults to false, so a body without it yields CancelResponse(false).
         */
        private fun parseCancelResponse(response: String): CancelResponse =
            JSONObject(response).run {
                checkResponse(143)
                CancelResponse(optBoolean("is_reload", false))
            }

        /**
         * The banners and vehicle_markers lists may be null independently of each other. A marker
         * missing vehicle_type reads 0.
         */
        private fun parseMarkerBanner(it: String): MarkerBannerResponse =
            JSONObject(it).run {
                checkResponse(143)
                MarkerBannerResponse(
                    banners = getListMappedOrNull("banners", BannerParser),
                    vehicleMarkers = getListMappedOrNull("vehicle_markers", VehicleMarkerParser)
                )
            }

        /**
         * Checks code 117 instead of 143. Values go by position: bearing, eta, latitude,
         * longitude. A missing bearing or eta becomes 0, but a missing coordinate becomes NaN from
         * optDouble, not 0.0.
         */
        private fun parseDriverLocation(it: String): DriverLocationResponse =
            JSONObject(it).run {
                checkResponse(117)
                DriverLocationResponse(
                    optInt("bearing"),
                    optInt("eta"),
                    optDouble("latitude"),
                    optDouble("longitude")
                )
            }

        /**
         * result is null when "result" is absent, and source is "" when "source" is absent.
         */
        private fun parsePlaceDetail(it: String): PlaceDetailResponse =
            JSONObject(it).run {
                checkResponse(143)
                PlaceDetailResponse(
                    result = getObjectOrNull("result", PlaceDetailResultParser),
                    source = optString("source")
                )
            }

        /**
         * The only parser here with no checkResponse call, so nothing gates the mapping. The flag,
         * message and error values are copied into the result through responseFlag,
         * responseMessage and responseError for the caller to inspect. session_id is "" when
         * missing.
         */
        private fun parseDynamicBookingRequestTrip(it: String): DynamicBookingRequestTripResponse =
            JSONObject(it).run {
                DynamicBookingRequestTripResponse(
                    getResultCode(this),
                    getTitle(this),
                    getErrorMessage(this),
                    optString("session_id")
                )
            }

        /**
         * Checks code 118. message falls back to "" and is_befar to false.
         */
        private fun parseCancelRide(it: String): CancelRideResponse =
            JSONObject(it).run {
                checkResponse(118)
                CancelRideResponse(optString("message"), optBoolean("is_befar"))
            }

        /**
         * Checks code 0. The result is the "enable" flag, or false when it is absent.
         */
        private fun parseEnable(it: String): Boolean =
            JSONObject(it).run {
                checkResponse(0)
                optBoolean("enable")
            }

        /**
         * Checks code 0. Both the top level and each guide have "title" and "image" keys. Inside
         * the mapper they are read from the guide object, since the unqualified calls use the
         * lambda's receiver, the same way parseSpeedInfo needs this@run to reach the outer object.
         */
        private fun parseDirectionGuide(jsonString: String): DirectionGuideResponse =
            JSONObject(jsonString).run {
                checkResponse(0)
                DirectionGuideResponse(
                    title = getStringOrNull("title"),
                    subTitle = getStringOrNull("subtitle"),
                    description = getStringOrNull("description"),
                    image = getStringOrNull("image"),
                    guides = getListMappedOrNull("guides", DirectionGuideParser()),
                    placeId = getStringOrNull("displayed_id")
                )
            }

        /**
         * Parses the body twice: once only to run checkResponse(143), then again to build the
         * result from a fresh JSONObject. The list is null when "data" is absent, and a restaurant
         * missing "id" gets 0.
         */
        private fun parsePreferRestaurants(it: String): PreferRestaurantResponse {
            JSONObject(it).checkResponse(143)
            return JSONObject(it).run {
                PreferRestaurantResponse(
                    getListMappedOrNull("data", PreferRestaurantInfoParser)
                )
            }
        }

        /**
         * Returns the body as received, with no parse and no code check.
         */
        private fun passThrough3(it: String) = it

        /**
         * Checks code 112. title and message fall back to "" when absent.
         */
        private fun parseCancelTheRequest(it: String): CancelTheRequestResponse =
            JSONObject(it).run {
                checkResponse(112)
                CancelTheRequestResponse(optString("title"), optString("message"))
            }

        /**
         * Uses getListMapped, the variant without OrNull, and wraps its result directly in
         * FetchSubSellerClubUserResponse with no elvis fallback.
         */
        private fun parseOtherSubscription(response: String): FetchSubSellerClubUserResponse =
            JSONObject(response).run {
                checkResponse(143)
                val dataList = getListMapped("data", SubSellerClubUserParser)
                FetchSubSellerClubUserResponse(dataList)
            }

        /**
         * Reads direction through getObjectMapped rather than the OrNull variant, and applies no
         * elvis. distance and duration default to 0; source and vehicle default to "".
         */
        private fun parseDirections(it: String): DirectionResponse =
            JSONObject(it).run {
                checkResponse(143)
                DirectionResponse(
                    direction = getObjectMapped("direction", DirectionParser()),
                    source = optString("source"),
                    vehicle = optString("vehicle")
                )
            }

        /**
         * Reads "price" with getDouble, so a missing or non-numeric price throws JSONException
         * instead of defaulting.
         */
        private fun parseBeFarPrice(it: String): BeFarPriceResponse =
            JSONObject(it).run {
                checkResponse(143)
                BeFarPriceResponse(getDouble("price"))
            }

        /**
         * Checks code 105. Unlike parsePlaceOrderV2, order_id uses plain optInt, so a missing id
         * reads 0 rather than -1. The deeplink_info mapping is the same as in that function.
         */
        private fun parseRequestRideOfPad(response: String): RequestRideResponseV2 =
            JSONObject(response).run {
                checkResponse(105)
                RequestRideResponseV2(
                    orderId = optInt("order_id"),
                    sessionId = getStringOrNull("session_id"),
                    messageTitle = getStringOrNull("message_title"),
                    scheduledFor = getStringOrNull("scheduled_for"),
                    url = getStringOrNull("url"),
                    html = getStringOrNull("html"),
                    deepLinkInfo = getObjectOrNull("deeplink_info", DeepLinkInfoMapper)
                )
            }

        /**
         * Check-only with code 143, returning whatever checkResponse returns.
         */
        private fun verifyUnitResponse4(it: String) = JSONObject(it).checkResponse(143)

        /**
         * Checks code 143 and returns the input string as received.
         */
        private fun verifyEchoResponse7(it: String) = it.also { JSONObject(it).checkResponse(143) }

        /**
         * The vehicle_direction list is null when absent. Each item goes through
         * VehicleDirectionMapper.
         */
        private fun parseDirectionsMultiVehicle(it: String): VehicleDirectionResponse =
            JSONObject(it).run {
                checkResponse(143)
                VehicleDirectionResponse(
                    vehicleDirection = getListMappedOrNull("vehicle_direction", VehicleDirectionMapper),
                    source = optString("source")
                )
            }

        /**
         * Checks code 0 and reads "menu" through getListMapped, without an elvis fallback.
         */
        private fun parseProfileMenu(it: String): ProfileMenuData =
            JSONObject(it).run {
                checkResponse(0)
                ProfileMenuData(
                    getListMapped("menu", ProfileMenuParser)
                )
            }

        /**
         * This and the following three functions each check code 143 and return the string as
         * received.
         */
        private fun verifyEchoResponse8(it: String) = it.also { JSONObject(it).checkResponse(143) }

        private fun verifyEchoResponse9(it: String) = it.also { JSONObject(it).checkResponse(143) }

        private fun verifyEchoResponse10(it: String) = it.also { JSONObject(it).checkResponse(143) }

        private fun verifyEchoResponse11(it: String) = it.also { JSONObject(it).checkResponse(143) }

        /**
         * Returns the body as received, with no parse and no code check.
         */
        private fun passThrough4(it: String) = it

        /**
         * addresses is null when the key is absent, and an entry without "id" gets 0.
         */
        private fun parseSaveLocation(it: String): SaveLocationResponse =
            JSONObject(it).run {
                checkResponse(143)
                SaveLocationResponse(
                    getListMappedOrNull("addresses", SaveLocationAddressMapper)
                )
            }

        /**
         * Reads "enabled" from the nested "biometric" object. optJSONObject returns null when that
         * key is missing or not an object, and the elvis turns this into false. So {} and
         * {"biometric":{}} both return false.
         */
        private fun parseBiometricEnabled(it: String): Boolean =
            JSONObject(it).run {
                checkResponse(143)
                optJSONObject("biometric")?.optBoolean("enabled") ?: false
            }

        /**
         * Every function here is private to the companion, so only code inside BeGeneralApiFactory can
         * reach it. None keeps state between calls: each works only on the string or object passed in.
         */
        @Throws(BeApiErrorException::class)
        private fun validateRawEnvelope(json: String) {
            // The six validate functions are identical. Each parses the string, passes 143 to
            // checkResponse and discards the JSONObject, so the only outcomes are returning
            // normally or throwing.
            JSONObject(json).checkResponse(143)
        }

        @Throws(BeApiErrorException::class)
        private fun validateAckResponse(json: String) {
            JSONObject(json).checkResponse(143)
        }

        @Throws(BeApiErrorException::class)
        private fun validateSuccessResponse(response: String) {
            JSONObject(response).checkResponse(143)
        }

        @Throws(BeApiErrorException::class)
        private fun validateStatusResponse(json: String) {
            JSONObject(json).checkResponse(143)
        }

        @Throws(BeApiErrorException::class)
        private fun validateUpdateResponse(json: String) {
            JSONObject(json).checkResponse(143)
        }

        @Throws(BeApiErrorException::class)
        private fun validateResultResponse(json: String) {
            JSONObject(json).checkResponse(143)
        }

        // Checks the response envelope and hands the raw body back unchanged.
        @Throws(BeApiErrorException::class)
        private fun checkedResponseBody(json: String): String {
            JSONObject(json).checkResponse(143)
            // Returning the input string instead of the JSONObject means a caller that needs
            // fields must parse the text again. The check here only decides whether to throw.
            return json
        }

        /**
         * checkedRawResponse, checkedJsonString, checkedPayload, checkedResultJson and
         * checkedEnvelope repeat checkedResponseBody exactly, each with the argument 143.
         */
        @Throws(BeApiErrorException::class)
        private fun checkedRawResponse(json: String): String {
            JSONObject(json).checkResponse(143)
            return json
        }

        @Throws(BeApiErrorException::class)
        private fun checkedJsonString(json: String): String {
            JSONObject(json).checkResponse(143)
            return json
        }

        @Throws(BeApiErrorException::class)
        private fun checkedPayload(json: String): String {
            JSONObject(json).checkResponse(143)
            return json
        }

        @Throws(BeApiErrorException::class)
        private fun checkedResultJson(json: String): String {
            JSONObject(json).checkResponse(143)
            return json
        }

        @Throws(BeApiErrorException::class)
        private fun checkedEnvelope(json: String): String {
            JSONObject(json).checkResponse(143)
            return json
        }

        /**
         * Same shape as the checked functions above, but it passes 407 instead of 143. Whether a
         * body accepted by one is accepted by the other depends on how checkResponse uses that
         * argument.
         */
        @Throws(BeApiErrorException::class)
        private fun checkedBodyForCode407(json: String): String {
            JSONObject(json).checkResponse(407)
            return json
        }

        /**
         * Passes 0 to checkResponse and is otherwise identical to checkedBodyForCode407.
         */
        @Throws(BeApiErrorException::class)
        private fun checkedBodyForCodeZero(json: String): String {
            JSONObject(json).checkResponse(0)
            return json
        }

        @Throws(BeApiErrorException::class)
        private fun parseOnGoingRidePath(json: String): OnGoingRidePathResponse {
            val jSONObject = JSONObject(json)
            // Uses 137 as the checkResponse argument, unlike most parsers here. The locations
            // array is read only after that call returns.
            jSONObject.checkResponse(137)
            return OnGoingRidePathResponse(
                jSONObject.getListMappedOrNull("locations", RidePathMapper),
            )
        }

        /**
         * Reads data without calling checkResponse, so an error envelope is not rejected here. The
         * parser is built per call and is handed the whole root object, unlike the shared parser
         * instances used elsewhere in this companion.
         */
        private fun parseOrderFromDeliForm(response: String): BeDependencyResponseV2 {
            val jSONObject = JSONObject(response)
            return BeDependencyResponseV2(
                jSONObject.getObjectOrNull(
                    "data",
                    OrderParser(jSONObject),
                ),
            )
        }

        /**
         * Also skips checkResponse. The result wraps whatever getListMappedOrNull returns for
         * cities.
         */
        private fun parseCities(json: String): CitiesResponse {
            val jSONObject = JSONObject(json)
            return CitiesResponse(
                jSONObject.getListMappedOrNull("cities", CityMapper),
            )
        }

        @Throws(BeApiErrorException::class)
        private fun parseBeOneEntryPoint(jsonString: String): BeOneEntryPointResponse {
            val jSONObject = JSONObject(jsonString)
            jSONObject.checkResponse(143)
            // Returns the mapped data object itself instead of wrapping it in a response DTO. It
            // uses getObjectMapped rather than the OrNull variant that most parsers here use.
            return jSONObject.getObjectMapped("data", BeOneEntryPointMapper)
        }

        @Throws(BeApiErrorException::class)
        private fun parseServiceConfig(json: String): ServiceConfigResponse {
            val jSONObject = JSONObject(json)
            jSONObject.checkResponse(143)
            // city_id and city_name go through org.json's opt getters. A body with neither key
            // still parses and gives city id 0 and an empty city name instead of throwing.
            return ServiceConfigResponse(
                jSONObject.getListMappedOrNull(
                    "promote_services",
                    ServiceDataParser,
                ),
                jSONObject.getListMappedOrNull(
                    "service_screen_groups",
                    ServiceGroupParser,
                ),
                jSONObject.optInt("city_id"),
                jSONObject.optString("city_name"),
            )
        }

        /**
         * The return type is an untyped List<*>. Its elements are whatever BannerParser.instance
         * produces, so callers must cast them.
         */
        @Throws(BeApiErrorException::class)
        private fun parseBanners(json: String): List<BannerInfo> {
            val jSONObject = JSONObject(json)
            jSONObject.checkResponse(143)
            return jSONObject.getListMapped(
                "banners",
                BannerInfoMapper,
            )
        }

        @Throws(BeApiErrorException::class)
        private fun parseFlashSaleCoupon(json: String): FlashSaleCouponResponse {
            val jSONObject = JSONObject(json)
            jSONObject.checkResponse(143)
            // code and message are copied into the DTO only after checkResponse has returned, so
            // they always come from a response that passed the check. remaining_time is read at
            // the top level, beside the data list.
            return FlashSaleCouponResponse(
                jSONObject.getIntOrNull("code"),
                jSONObject.getStringOrNull("message"),
                jSONObject.getIntOrNull("remaining_time"),
                jSONObject.getListMappedOrNull(
                    "data",
                    FlashCouponItemParser,
                ),
            )
        }

        @Throws(BeApiErrorException::class)
        private fun parseFlashSaleDishes(json: String): FlashSaleDishResponse {
            val jSONObject = JSONObject(json)
            jSONObject.checkResponse(143)
            // Same layout as parseFlashSaleCoupon, without remaining_time.
            return FlashSaleDishResponse(
                jSONObject.getIntOrNull("code"),
                jSONObject.getStringOrNull("message"),
                jSONObject.getListMappedOrNull(
                    "data",
                    FlashSaleDishItemParser,
                ),
            )
        }

        @Throws(BeApiErrorException::class)
        private fun parseTksGift(response: String): TksGiftResponseV2 =
            JSONObject(response).run {
                checkResponse(143)
                // thank_you_content is optional. optJSONObject gives null when the key is absent
                // or not an object, and the safe call then passes null to TksGiftResponseV2
                // instead of building a TksGiftDTO.
                TksGiftResponseV2(
                    optJSONObject(
                        "thank_you_content",
                    )?.run {
                        TksGiftDTO(
                            getStringOrNull(
                                "banner_image",
                            ),
                            getStringOrNull(
                                "heading",
                            ),
                            getStringOrNull(
                                "content",
                            ),
                        )
                    },
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parsePadConfig(response: String): PadConfigResponseV2 =
            JSONObject(response).run {
                checkResponse(143)
                // After the check, PadConfigResponseV2 receives the result of getObjectOrNull for
                // data unchanged.
                PadConfigResponseV2(
                    getObjectOrNull(
                        "data",
                        ConfigDtoMapper,
                    ),
                )
            }

        /**
         * Takes an already parsed JSONObject, not a string, and never calls checkResponse.
         * Validating the envelope is the caller's job before it passes root in. payment_mode falls
         * back to 0 through optInt.
         */
        internal fun parseFareDetail(root: JSONObject): FareDetailDTO =
            with(root) {
                FareDetailDTO(
                    root.getObjectOrNull("delivery_charges", DeliveryChargesParser()),
                    root.getListMappedOrNull("coupons", CouponParser()),
                    root.getListMappedOrNull("promotions", PromotionParser()),
                    root.getObjectOrNull("best_coupon", BestPromotionParser()),
                    root.optInt("payment_mode"),
                    root.getStringOrNull("message"),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseTripTipDetail(json: String): TripTipDetailResponse =
            JSONObject(json).run {
                checkResponse(143)
                // tip_available is read with optBoolean, so a missing key means false rather than
                // an error.
                TripTipDetailResponse(
                    getObjectOrNull("tip_detail", TipDetailParser),
                    getListMappedOrNull("tip_suggestion", TipSuggestionParser),
                    optBoolean("tip_available"),
                    getObjectOrNull("tip_ui", TipUiParser),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseUnpaidTrips(jsonString: String): UnpaidTripsResponse =
            JSONObject(jsonString).run {
                checkResponse(143)
                // total_debt_amount passes an explicit 0.0 fallback. Without it, optDouble returns
                // NaN for a missing key, and NaN spreads through arithmetic: 0.0 + NaN is still
                // NaN.
                UnpaidTripsResponse(
                    optDouble("total_debt_amount", 0.0),
                    getListMappedOrNull("unpaid_trips", UnpaidTripParser),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseAllDetails(response: String): GetAllDetailsResponse =
            JSONObject(response).run {
                checkResponse(143)
                // services goes through getListMapped, the non-OrNull helper, while
                // special_service uses the OrNull one. The named repeatedInvoice argument sits in
                // first position, so the positional arguments after it still line up with the
                // constructor.
                GetAllDetailsResponse(
                    repeatedInvoice = optBoolean("repeated_invoice"),
                    getStringOrNull("draft_order_code"),
                    getListMapped("services", PadServiceParser),
                    getListMappedOrNull("special_service", SpecialServiceParser),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseDeliFormList(response: String): DeliFormListResponse =
            JSONObject(response).run {
                checkResponse(143)
                DeliFormListResponse(
                    optJSONObject("data")?.run {
                        DeliData(
                            getObjectOrNull("detail", DeliDetailMapper),
                            getObjectOrNull("form", DeliFormMapper),
                        )
                    },
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseOptimizedRoute(response: String): OptimizedRouteResponse =
            JSONObject(response).run {
                checkResponse(143)
                // When getObjectOrNull yields null for data, this throws a plain Exception, not
                // BeApiErrorException. A caller that catches only the declared type will not catch
                // it.
                getObjectOrNull("data", { parseOptimizedRouteResponse(this) })
                    ?: throw Exception("Response is null")
            }

        @Throws(BeApiErrorException::class)
        private fun parseNearByRestaurantSection(json: String): NearByRestaurantSection =
            JSONObject(json).run {
                checkResponse(143)
                // name uses getString, which throws JSONException when the key is missing, while
                // next_page uses optInt and defaults to 0. A section without name therefore fails
                // even after the envelope check has passed.
                NearByRestaurantSection(
                    getString("name"),
                    optInt("next_page"),
                    getListMapped("data", NearByRestaurantMapper),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseFoodCollections(json: String): FoodCollectionResponse =
            JSONObject(json).run {
                checkResponse(143)
                // Like the flash-sale parsers, this copies code and message from the envelope
                // beside the collections list.
                FoodCollectionResponse(
                    getIntOrNull("code"),
                    getStringOrNull("message"),
                    getListMappedOrNull("collections", FoodCollectionMapper),
                )
            }

        /**
         * No checkResponse call here. OrderHistoryMapper is created per call around the root
         * object, the same pattern as parseOrderFromDeliForm.
         */
        private fun parseOrderHistory(response: String): OrderHistoryResponseV2 =
            JSONObject(response).run {
                OrderHistoryResponseV2(
                    getListMappedOrNull("order_history", OrderHistoryMapper(this)),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseActiveOrders(json: String): ActiveOrderResponse =
            JSONObject(json).run {
                checkResponse(143)
                // The second list is read from the key upcomming exactly as spelled, so the
                // response must use that spelling for the list to be found.
                ActiveOrderResponse(
                    getListMappedOrNull("orders", ActiveOrderMapper),
                    getListMappedOrNull("upcomming", ScheduleOrderMapper),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseEngagementLiveActivities(json: String): LiveActivitiesResponse =
            JSONObject(json).run {
                checkResponse(143)
                // Every scalar uses an opt getter, so missing keys never throw. Missing strings
                // become empty, engagement_status becomes 0, trip_completed false and
                // dismiss_seconds 0L. progression becomes NaN because optDouble is called here
                // without a fallback. The arguments are positional, so their order must match the
                // LiveActivitiesResponse constructor.
                LiveActivitiesResponse(
                    optInt("engagement_status"),
                    optString("status_title"),
                    optString("status_description"),
                    optString("active_session_url"),
                    optString("marker_icon_url"),
                    optBoolean("trip_completed"),
                    optDouble("progression"),
                    optString("images_should_download"),
                    optString("rate_trip_button_text"),
                    optString("progression_destination_image"),
                    optString("progression_half_image"),
                    optString("session_id"),
                    optLong("dismiss_seconds"),
                    optString("session_updated_at"),
                    optString("engagement_updated_at"),
                    optString("waiting_time"),
                    optString("engagement_id"),
                    getObjectOrNull("badge", BadgeMapper),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseDriverAchievement(json: String): DriverAchievement =
            JSONObject(json).run {
                checkResponse(143)
                // grid_achievement uses getListMapped, while the other nested fields use
                // getObjectOrNull. The three leading strings default to empty through optString.
                DriverAchievement(
                    optString("driver_name"),
                    optString("driver_image"),
                    optString("background_image"),
                    getObjectOrNull("rating", RatingAchievementMapper),
                    getObjectOrNull("driver_vaccine_condition", DriverVaccineAchievementMapper),
                    getListMapped("grid_achievement", ItemAchievementMapper),
                    getObjectOrNull("feedback_from_customer", FeedbackFromCustomerMapper),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseSubscriptionTier(response: String): SubscriptionTierDTO =
            JSONObject(response).run {
                checkResponse(143)
                // This and parsePadChallenges both map the data array with getListMapped and wrap
                // the resulting list in a one-field DTO.
                SubscriptionTierDTO(
                    getListMapped("data", SubscriptionTierItemParser),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parsePadChallenges(response: String): PadChallengesDTO =
            JSONObject(response).run {
                checkResponse(143)
                PadChallengesDTO(
                    getListMapped("data", TierDataParser),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseMessage(json: String): String =
            JSONObject(json).run {
                // Returns only the message text once the check passes. A missing message gives an
                // empty string.
                checkResponse(143)
                optString("message")
            }

        @Throws(BeApiErrorException::class)
        private fun parseShopClubRegister(responseJson: String): ShopClubRegisterResponse =
            JSONObject(responseJson).run {
                checkResponse(143)
                // Wraps the result of getObjectOrNull for data, read after the check, in
                // ShopClubRegisterResponse.
                ShopClubRegisterResponse(
                    getObjectOrNull(
                        "data",
                        ShopClubRegisterDataParser,
                    ),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseHtmlContract(json: String): String =
            JSONObject(json).run {
                // Same pattern as parseMessage, reading html_contract instead.
                checkResponse(143)
                optString("html_contract")
            }

        /**
         * Unlike the other string readers, this skips checkResponse. It returns image_url, or an
         * empty string when the key is absent, even for a body that checkResponse would reject.
         */
        private fun parseImageUrl(json: String): String =
            JSONObject(json).run {
                optString("image_url")
            }

        /**
         * The path constants carry no host and are joined elsewhere. Their prefixes differ: most start
         * with api/v1, while some start directly with a service name. Edit them only to match the
         * server exactly.
         */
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
        private const val PATH_GEOCODE_V5 = "api/v1/be-map-services/v5/customers/geocode"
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
         * These parameter keys are used only in geocodeV5's body; every other method writes its
         * keys as inline literals. Renaming a constant here therefore affects geocodeV5 alone.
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



    // ---- from BeGeneralApiFactory.2.kt ----
    /*
     * Converts raw JSON response strings into the data-layer DTOs, with one private function per
     * response shape. Each function builds a JSONObject from the string, so malformed text throws
     * JSONException before anything else happens. Most functions then pass that object to the
     * inherited checkResponse with either 0 or 143, and only afterwards read fields. Required fields
     * use get* calls, which throw JSONException when a key is absent. Optional fields use opt* calls,
     * which fall back to "", 0, false or NaN, or the OrNull helpers. The remaining functions only run
     * checkResponse and return nothing or the unchanged string.
     */

    /**
     * The check uses 0 here, not 143. The popular-address flag reads through optBoolean, so a
     * missing is_popular_address gives false.
     */
    private fun parseSearchRecommendAddress(responseStr: String): SearchRecommendAddressResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 0)
        // Both address lists go through SearchRecommendAddressParser.
        return SearchRecommendAddressResponse(
            json.getListMappedOrNull("recommend_addresses", SearchRecommendAddressParser),
            json.getListMappedOrNull("addresses", SearchRecommendAddressParser),
            json.optBoolean("is_popular_address")
        )
    }

    /**
     * No checkResponse call is made here, so the result depends only on the body's shape.
     */
    private fun parseDraftOrder(responseStr: String): DraftOrderResponseV2 {
        val json = JSONObject(responseStr)
        // A present draft_order goes through DraftOrderMapper with the response as its parent.
        val orderHistoryObjectResponse = json.getObjectOrNull("draft_order", DraftOrderMapper(json))
        return DraftOrderResponseV2(orderHistoryObjectResponse)
    }

    /**
     * The check runs with 0 rather than 143.
     */
    private fun parsePromotedSubscriptions(responseStr: String): PromotedSubscriptionResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 0)

        val subscriptionList = json.getListMappedOrNull("subscriptions", PromotedSubscriptionParser)
        return PromotedSubscriptionResponse(
            subscriptions = subscriptionList
        )
    }

    /**
     * The order code goes through optStringOrNull, so the DTO may carry null rather than an empty
     * string.
     */
    private fun parseShareDraftOrder(responseStr: String): ShareDraftOrderResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        return ShareDraftOrderResponse(json.optStringOrNull("draft_order_code"))
    }

    /**
     * Parses the body only to run the 143 check, then discards the JSONObject.
     */
    private fun verifyResponse(responseStr: String) {
        checkResponse(JSONObject(responseStr), 143)
    }

    /**
     * Both flags default to false when their keys are missing.
     */
    private fun parseStatusTranslate(responseStr: String): StatusTranslate {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        return StatusTranslate(
            allowTranslate = json.optBoolean("can_translate"),
            status = json.optBoolean("enabled")
        )
    }

    /**
     * Each screen entry keeps only key and title, and either one becomes "" when absent.
     */
    private fun parseDynamicBookingConfig(responseStr: String): DynamicBookingConfigResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        val screenList = json.getListMappedOrNull("screens", ScreenParser)
        return DynamicBookingConfigResponse(screenList)
    }

    /**
     * No checkResponse call is made here. Each element of data contributes its required
     * data_list_size integer, so [{"data_list_size":3},{"data_list_size":5}] yields [3, 5]. An
     * element without that key throws JSONException.
     */
    private fun parsePromotions(responseJson: String): PromotionResponse {
        val json = JSONObject(responseJson)
        val dataList = json.getListMappedOrNull("data", TierPromoParser)
        // A null list from getListMappedOrNull is replaced by an empty list, so the DTO never
        // receives null.
        return PromotionResponse(dataList ?: listOf())
    }

    /**
     * Predictions are mapped with the non-OrNull helper, and place_id and description each fall
     * back to "".
     */
    private fun parseAutocomplete(responseStr: String): AutocompleteResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        val predictions = json.getListMapped("predictions", PredictionMapper)
        return AutocompleteResponse(
            predictions = predictions
        )
    }

    /**
     * The data object is mandatory: getJSONObject throws JSONException when it is absent or not an
     * object, before seller_club_info or tiers are looked at.
     */
    private fun parseTierStatus(responseStr: String): TierResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        val data = json.getJSONObject("data")
        val sellerClubInfo = data.getObjectOrNull("seller_club_info", TierSellerClubInfoParser)
        val tiers = data.getListMapped("tiers", TierDetailsParser)
        // Both progress colours go through optStringOrNull, so they may be null when the server
        // omits them.
        return TierResponse(
            data = TierData(
                sellerClubInfo = sellerClubInfo,
                tiers = tiers,
                progressBarColor = data.optStringOrNull("progress_bar_color"),
                progressBarBackgroundColor = data.optStringOrNull("progress_bar_background_color")
            )
        )
    }

    /**
     * apply returns the JSONObject itself, so checkResponse runs on it before getListMapped reads
     * carts from that same object. The return type is inferred from getListMapped.
     */
    private fun parseFoodCartCount(responseStr: String) = JSONObject(responseStr).apply {
        checkResponse(this, 143)
    }.getListMapped("carts") {
        // A cart entry without item_count counts as 0.
        FoodCart(
            restaurantId = optString("restaurant_id"),
            itemCount = optInt("item_count")
        )
    }

    /**
     * Contacts come from data and tags from tag_info. Both use the OrNull mapper and are passed on
     * as they are.
     */
    private fun parseRecentContactBookForOther(responseStr: String): BookForOtherResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)

        val contacts = json.getListMappedOrNull("data", RecentContactParser)
        val tagInfo = json.getListMappedOrNull("tag_info", DescriptionTagParser)

        return BookForOtherResponse(contacts, tagInfo)
    }

    /**
     * Same 143 check as verifyResponse, with no value returned.
     */
    private fun validateResponse(responseStr: String) {
        checkResponse(JSONObject(responseStr), 143)
    }

    /**
     * getInt throws JSONException when delete_account_execute_time_inteval is missing. org.json
     * also coerces a numeric string such as "30" to 30.
     */
    private fun parseDeleteAccountExecuteTime(responseStr: String): Int {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        return json.getInt("delete_account_execute_time_inteval")
    }

    /**
     * The check runs with 0. When data exists but has no total, optString gives "".
     */
    private fun parseTotalUnreadNotification(responseStr: String): TotalUnreadNotificationResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 0)
        return TotalUnreadNotificationResponse(
            totalUnread = json.getObjectOrNull("data") {
                optString("total")
            },
        )
    }

    /**
     * All top-level fields use opt*. A missing progression becomes NaN, dismiss_seconds becomes 0,
     * and trip_completed becomes false.
     */
    private fun parseLiveActivities(responseStr: String): LiveActivitiesResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        return LiveActivitiesResponse(
            engagementStatus = json.optInt("engagement_status"),
            statusTitle = json.optString("status_title"),
            statusDescription = json.optString("status_description"),
            activeSessionUrl = json.optString("active_session_url"),
            markerIconUrl = json.optString("marker_icon_url"),
            tripCompleted = json.optBoolean("trip_completed"),
            progression = json.optDouble("progression"),
            imagesShouldDownload = json.optString("images_should_download"),
            rateTripButtonText = json.optString("rate_trip_button_text"),
            progressionDestinationImage = json.optString("progression_destination_image"),
            progressionHalfImage = json.optString("progression_half_image"),
            sessionId = json.optString("session_id"),
            dismissSeconds = json.optLong("dismiss_seconds"),
            sessionUpdatedAt = json.optString("session_updated_at"),
            engagementUpdatedAt = json.optString("engagement_updated_at"),
            waitingTime = json.optString("waiting_time"),
            engagementId = json.optString("engagement_id"),
            badge = json.getObjectOrNull("badge", BadgeMapper),
            foodOrderInfoResponse = json.optString("order_id").takeIf(String::isNotEmpty)?.let {
                // Built only when order_id is non-empty. optString returns "" for a missing key,
                // and takeIf turns that into null, so there is no food info. The remaining food
                // fields are read from the top-level object, not from a nested one.
                LiveActivitiesResponse.FoodOrderInfoResponse(
                    restaurantName = json.optString("restaurant_name"),
                    restaurantImageUrl = json.optString("restaurant_image_url"),
                    vehicleDescription = json.optString("vehicle_description"),
                    dishDescription = json.optString("dish_description"),
                    orderId = it,
                    dishIcon = json.optString("dish_icon"),
                    vehicleIcon = json.optString("vehicle_icon")
                )
            }
        )
    }

    /**
     * Returns the mapped list directly, with no wrapper DTO. Missing id or title fall back to "".
     */
    private fun parseRecommendedPlans(responseStr: String): List<RecommendedPlan> {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        return json.getListMapped("recommended_plans", RecommendedPlanParser)
    }

    /**
     * A missing content key yields "".
     */
    private fun parseContent(responseStr: String): String {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        return json.optString("content")
    }

    /**
     * Same 143 check with no return value.
     */
    private fun ensureSuccess(responseStr: String) {
        checkResponse(JSONObject(responseStr), 143)
    }

    private fun parseNearbyDriver(responseStr: String): NearbyDriverResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        return NearbyDriverResponse(nearbyDriver = json.getObjectOrNull("data", NearbyDriverResponseParser))
    }

    /**
     * group_title and is_active use get* calls and throw JSONException when absent. org.json's
     * getBoolean also accepts the strings "true" and "false", ignoring case.
     */
    private fun parseFoodBannerSection(responseStr: String): FoodBannerSection {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        return FoodBannerSection(
            groupTitle = json.getString("group_title"),
            isActive = json.getBoolean("is_active"),
            items = json.getListMapped("banners", FoodBannerItemParser)
        )
    }

    /**
     * Returns the same string after the check, so the caller can parse it itself.
     */
    private fun checkedBody(responseStr: String): String {
        checkResponse(JSONObject(responseStr), 143)
        return responseStr
    }

    /**
     * Same 143 check with no return value.
     */
    private fun requireSuccess(responseStr: String) {
        checkResponse(JSONObject(responseStr), 143)
    }

    /**
     * Returns the input unchanged once checkResponse has run on it.
     */
    private fun validatedBody(responseStr: String): String {
        checkResponse(JSONObject(responseStr), 143)
        return responseStr
    }

    /**
     * The check runs inside let, before any field is read.
     */
    private fun parseGeocodeV4(responseStr: String): GeocodeResponse =
        JSONObject(responseStr).let { json ->
        checkResponse(json, 143)
        // The address parts and the polygon go through AddressFullParser and PolygonParser.
        GeocodeResponse(
            addressFull = json.getObjectOrNull("address_full", AddressFullParser),
            address = json.optString("address"),
            inPolygon = json.optBoolean("in_polygon"),
            polygon = json.getObjectOrNull("polygon", PolygonParser)
        )
    }

    /**
     * Returns the input unchanged after the 143 check.
     */
    private fun verifiedBody(responseStr: String): String {
        checkResponse(JSONObject(responseStr), 143)
        return responseStr
    }

    /**
     * Returns the string untouched. No JSONObject is built, so malformed text does not throw here.
     */
    private fun rawResponse(responseStr: String): String = responseStr

    /**
     * Identical to rawResponse: no parsing and no check.
     */
    private fun rawBody(responseStr: String): String = responseStr

    /**
     * Same 143 check with no return value.
     */
    private fun checkSuccess(responseStr: String) {
        checkResponse(JSONObject(responseStr), 143)
    }

    /**
     * Same mapping as parseGeocodeV4, plus the guide texts.
     */
    private fun parseGeocodeV5(responseStr: String): GeocodeResponse =
        JSONObject(responseStr).let { json ->
        checkResponse(json, 143)
        // These locals are filled by GuideLoader from the guide block. When that block is absent,
        // both stay null.
        var guidelineText: String? = null
        var guidelineImage: String? = null
        json.getObjectOrNull("guide", GuideLoader({ guidelineText = it }, { guidelineImage = it }))
        GeocodeResponse(
            addressFull = json.getObjectOrNull("address_full", V5AddressFullParser),
            address = json.optString("address"),
            inPolygon = json.optBoolean("in_polygon"),
            polygon = json.getObjectOrNull("polygon", V5PolygonParser),
            guidelineImage = guidelineImage,
            guidelineText = guidelineText
        )
    }

    /**
     * No checkResponse call is made here. Top-level flag, timeout, cancel, end and message values
     * are always set from opt* defaults, while every data-derived field is nullable.
     */
    private fun parseDynamicBookingTripInfo(responseStr: String): DynamicBookingTripInfoResponse {
        val json = JSONObject(responseStr)
        // optJSONObject returns null when data is missing or not an object. Every data?. access
        // below then yields null instead of throwing.
        val data = json.optJSONObject("data")
        return DynamicBookingTripInfoResponse(
            flag = json.optInt("flag"),
            serviceGroupId = data?.optInt("service_group_id"),
            sessionId = data?.optStringOrNull("session_id"),
            engagementId = data?.optStringOrNull("engagement_id"),
            vehicleType = data?.optInt("vehicle_type"),
            statusVersion = data?.optStringOrNull("status_version"),
            isShowMap = data?.optBoolean("show_map"),
            background = data?.getObjectOrNull("background", BackgroundParser),
            screenTitle = data?.optString("screen_title"),
            status = data?.getObjectOrNull("status", StatusParser),
            statusEta = data?.getObjectOrNull("status_eta", StatusEtaMapper),
            eta = data?.optInt("eta"),
            partner = data?.getObjectOrNull("partner", PartnerMapper),
            contentSection = data?.getObjectOrNull("content_section", ContentSectionMapper),
            paymentSection = data?.getObjectOrNull("payment_section", PaymentSectionMapper),
            isEnableContract = data?.optBoolean("is_enable_contract"),
            btnHelp = data?.optString("btn_help"),
            btnCancel = data?.optString("btn_cancel"),
            allowCancelRequest = data?.optBoolean("allow_cancel_request"),
            allowCancelRide = data?.optBoolean("allow_cancel_ride"),
            isTimeout = json.optBoolean("is_timeout"),
            isCancelled = json.optBoolean("is_cancelled"),
            isEnded = json.optBoolean("is_ended"),
            message = json.optString("message"),
            displayFullRoutePoints = data?.optBoolean("display_full_route_points"),
            driver = data?.getObjectOrNull("driver", DriverMapper)
        )
    }

    /**
     * This check runs with 0 rather than 143, and nothing is returned.
     */
    private fun ensureResponseOk(responseStr: String) {
        checkResponse(JSONObject(responseStr), 0)
    }

    /**
     * Returns the input unchanged after the 143 check.
     */
    private fun validatedResponseBody(responseStr: String): String {
        checkResponse(JSONObject(responseStr), 143)
        return responseStr
    }


    // ---- from BeGeneralApiFactory.3.kt ----
    /*
     * Turns raw JSON response bodies into DTOs, or only validates them, through private companion
     * functions of an ApiFactory subclass. Each function builds its own JSONObject from the string it
     * receives, so text that is not a JSON object fails with org.json's JSONException before anything
     * else runs. Most functions then call checkResponse with an integer argument, which may throw
     * BeApiErrorException. Only after that call returns do they read fields through the
     * xyz.be.utils.extension helpers and parser instances and pass the results to DTO constructors.
     * The validate functions return nothing, the checked functions return their input string, and the
     * parse functions return a DTO; a few skip checkResponse and read fields straight away.
     */


    // ---- from BeGeneralApiFactory.4.kt ----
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
        val type = "image/*".toMediaType()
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
            .setType(MultipartBody.FORM)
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
            validatedBody(json)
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
            validatedBody(json)
        }
    }

    /**
     * Builds a POST JSON body for calculate_fare in the numbered step order below, adding optional
     * keys only for non-null arguments, and hands the reply on as received (the caller reads its flag).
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
        ) { json -> json }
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
            validatedBody(it)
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
            .add("access_token", info.accessToken)
            .add("device_type", info.deviceType)
            .add("latitude", info.userLatitude.toString())
            .add("longitude", info.userLongitude.toString())
            .add("unique_device_id", info.deviceId)
            .add("client_id", info.clientId)
            .add("is_access_token_new", "1")
            .add("device_rooted", if (info.isDeviceRooted) "1" else "0")
            .add("locale", info.locale)

        val param = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        // Like fetchRecentOrders, this request is created without the client header map.
        return ApiHandler(createRequest("api/v1/be-autos/get_configuration", param)) {
            validatedBody(it)
        }
    }

    // ---- from BeGeneralApiFactory.5.kt ----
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
            .getJson()
        requestObject.put("client_info", clientInfoModel.toJson())
        requestObject.put("pad_only", 1)

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/be_trip/fetch_active_sessions",
                paramsBuilder = urlParams
            ),
            contentParser = { responseBody -> parsePadSessions(responseBody) }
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
            .getJson()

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
            .setMethod("POST")
            .setBody(requestObject)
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
     * rawBody. The coupon, promo and card ids are written only when they are non-null, so
     * a null id leaves its key out instead of sending JSON null. For example, couponId = 5 with
     * promoId = null gives coupon_id: 5 and no promo_id key.
     */
    fun calculateFareDynamicBooking(
        serviceGroupId: Int,
        couponId: Int?,
        promoId: Int?,
        preferredPaymentMode: Int,
        cardId: Int?,
        locations: List<DynamicBookingLocation?>,
        attributes: List<DynamicBookingAttribute?>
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
                putListMapped("locations", locations) { location -> location?.let(DynamicBookingLocationJsonMapper) }
            }

            // Same rule as locations: attributes appears only when the list has at least one
            // element.
            if (attributes.isNotEmpty()) {
                putListMapped("attributes", attributes) { attribute -> attribute?.let(DynamicBookingAttributeJsonMapper) }
            }
        }

        val options = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(
            request = createRequest(
                apiUrl = "api/v1/be-fare/customer/calculate_dynamic_booking_fare",
                paramsBuilder = options,
                headerMap = clientInfoModel.toHeaderMap()
            ),
            contentParser = { responseBody -> rawBody(responseBody) }
        )
    }

    /**
     * Fetches the subscription home section. Here client_info is built by hand from a fixed subset
     * of ClientInfo fields instead of toJson(), so changes to toJson() do not reach this request.
     */
    fun fetchSubHomePage(): ApiHandler<List<HomeSubscriptionResponse>> {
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
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler(
            createRequest(
                "/api/v1/be-voucher-admin/customer/fetch_sub_home_page",
                paramsBuilder = urlParams,headerMap = clientInfoModel.toHeaderMap()),
            { responseBody: String ->
                parseHomeSubscriptionData(
                    responseBody
                )
            })
    }

    /**
     * Requests sign-up form content with the client id, access token and full client info JSON at
     * the top level. The raw response string goes to validatedBody.
     */
    fun getSignupFormContent(): ApiHandler<String?> {
        val clientInfoModel: ClientInfo = clientInfoFactory.create()
        val requestObject: JSONObject = JSONObject()
        requestObject.put("client_id", clientInfoModel.clientId)
        requestObject.put("access_token", clientInfoModel.accessToken)
        requestObject.put("client_info", clientInfoModel.toJson())

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/customer/get_content_signup_form", paramsBuilder =  urlParams, headerMap = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                validatedBody(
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
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-user-payment/customer/display_payment_matrix",
                paramsBuilder = urlParams, headerMap = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                validatedBody(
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
            .setMethod("POST")
        return ApiHandler(
            createRequest(
                "api/v1/loyalty-challenge/customer/release_manual_challenge",
                paramsBuilder = urlParams, headerMap = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                checkSuccess(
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
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-fare/customer/calculate_multiple_bounce_dispatch_fares",
                paramsBuilder = urlParams, headerMap = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                validatedBody(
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
            .getJson()
        if (sourcePage != null) {
            requestObject.put("source_page", sourcePage)
        }

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler(
            createRequest(
                "be-anywhere/customer/v2/fetch_kyc",
                paramsBuilder = urlParams, headerMap = clientInfoModel.toHeaderMap()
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
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/public/get_config_international_phone_no",
                paramsBuilder =  urlParams, headerMap = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                validatedBody(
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
            .setMethod("GET")

        return ApiHandler(
            createRequest(
                "api/v1/be-user-payment/customer/data/static_config",
                urlParams,
                headerMap = mapOf(
                    "access_token" to clientInfoModel.accessToken,
                    "locale" to clientInfoModel.locale
                )
            ),
            { responseBody: String ->
                validatedBody(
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
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler(
                createRequest("api/v1/be-autos/customer/request_change_destination", paramsBuilder = urlParams),
            { responseBody: String ->
                validatedBody(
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
            .getJson()
        requestObject.put("order_id", orderId)
        requestObject.putOpt("redispatch", redispatch)
        requestObject.putOpt("session_id", sessionId)
        requestObject.putOpt("is_time_out", isTimeOut)
        requestObject.putOpt("reasons", reasons)

        val urlParams: UrlParamsBuilder = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(requestObject)
        // Here the parser is supplied as a trailing lambda instead of a positional argument; the
        // resulting handler is the same.
        return ApiHandler<CancelResponse?>(
            createRequest(apiUrl = "be-anywhere/customer/cancel_order", paramsBuilder = urlParams, headerMap = clientInfoModel.toHeaderMap())
        ) { responseJson: String ->
            parseCancelResponse(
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
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler<MarkerBannerResponse?>(
            createRequest(
                "api/v1/be-configuration/customer/get_location_marker",
                paramsBuilder = urlParams, headerMap = clientInfoModel.toHeaderMap()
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
            .setMethod("POST")
            .setBody(formBody)
        return ApiHandler<DriverLocationResponse?>(
            createRequest(
                "api/v1/be-autos/get_driver_current_location",
                paramsBuilder = urlParams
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
            .setMethod("POST")
            .setBody(requestObject)
        return ApiHandler<PlaceDetailResponse?>(
            createRequest("api/v1/be-map-services/v1/customers/places/details", paramsBuilder = urlParams),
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
        locations: List<DynamicBookingLocation?>,
        attributes: List<DynamicBookingAttribute?>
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
                    putListMapped("locations", locations) { location -> location?.let(DynamicBookingLocationJsonMapper) }
                }
                if (attributes.isNotEmpty()) {
                    putListMapped("attributes", attributes) { attribute -> attribute?.let(DynamicBookingAttributeJsonMapper) }
                }
            }

        val options: UrlParamsBuilder = UrlParamsBuilder.create()
            .setMethod("POST")
            .setBody(body)

        return ApiHandler<DynamicBookingRequestTripResponse?>(
            createRequest(
                "api/v1/be-autos/dynamic_booking/request_ride",
                paramsBuilder = options, headerMap = clientInfoModel.toHeaderMap()
            ),
            { responseJson: String ->
                parseDynamicBookingRequestTrip(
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
            .setMethod("POST")
            .setBody(formBody)
        return ApiHandler<CancelRideResponse?>(
            createRequest(
                "api/v1/be-autos/cancel_ride_by_customer",
                paramsBuilder = urlParams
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
            .setMethod("GET")
        return ApiHandler<Boolean?>(
            createRequest(
                "api/v1/push-service/customer/notification/enable",
                paramsBuilder = urlParams, headerMap = clientInfoModel.toHeaderMap()
            ),
            { responseBody: String ->
                parseEnable(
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
            .setMethod("POST")
            .setBody(body)

        return ApiHandler(
            createRequest(
                apiUrl = "api/v1/be-maps/v1/customers/direction-guide", paramsBuilder = urlParamBuilder, headerMap = clientInfoModel.toHeaderMap()
            ),
            contentParser = { responseBody: String -> parseDirectionGuide(responseBody) }
        )
    }

    // ---- from BeGeneralApiFactory.6.kt ----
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
                res -> parsePreferRestaurants(res)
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
        // The handler's result type is String; validatedBody decides what is taken from the
        // response.
        return ApiHandler(request) { res ->
            validatedBody(res)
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
            parseCancelTheRequest(res)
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
        return ApiHandler(request) {res -> parseOtherSubscription(res)}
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
            res -> parseDirections(res)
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
        // The parser for this price quote is parseBeFarPrice.
        val request = createRequest(endpoint, builder,clientInfo.toHeaderMap())
        return ApiHandler(request) {
            res -> parseBeFarPrice(res)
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
            res -> parseRequestRideOfPad(res)
        }
    }

    /**
     * Sends client_id, access token and the full client_info JSON; the handler's type is Unit, so
     * callers get no data value back from checkSuccess.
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
        return ApiHandler(request){ res -> checkSuccess(res)}
    }


    /**
     * Uses the collector's auth and app info plus the order id, which is a String here though
     * requestDelivery takes an Int order id; validatedBody yields a String.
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
        return ApiHandler(request) {res -> validatedBody(res)}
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
        // The reply is parsed by parseDirectionsMultiVehicle into a VehicleDirectionResponse.
        return ApiHandler(request){res -> parseDirectionsMultiVehicle(res)}
    }

    // ---- from BeGeneralApiFactory.7.kt ----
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

    fun getProfileMenu(): ApiHandler<ProfileMenuData> {
        val clientInfo = clientInfoFactory.create()
        // Only the access token is sent as a header here, not the full header map that most of the
        // other JSON endpoints pass.
        val urlParams = mapOf("access_token" to clientInfo.accessToken)
        val jsonBody = JSONObject()
            .apply {
                put("client_info", clientInfo.toJson())
            }
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        val path = "api/v1/be-configuration/customer/get_profile_menu"

        return ApiHandler(
            request = createRequest(
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = urlParams
            )
        ) {
            // The lambda is the response parser that ApiHandler receives; the ApiHandler type
            // parameter follows its return type, which is ProfileMenuData here.
            parseProfileMenu(it)
        }
    }

    /**
     * Saves a home or work address as a URL-encoded form and returns the String produced by
     * validatedBody. Every optional argument left null is left out of the form rather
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
                apiUrl = path,
                paramsBuilder = urlParamsBuilder
            )
        ) {
            validatedBody(it)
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
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
            )
        ) {
            validatedBody(it)
        }
    }

    fun fetchRatingTrips(engagementId: String?): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject()
            .apply {
                put("access_token", clientInfo.accessToken)
                put("client_info", clientInfo.toJson())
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
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
            )
        ) {
            validatedBody(it)
        }
    }

    /**
     * The body holds only client_info, and authentication comes from the header map.
     */
    fun getHomeDiscoverySession(): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val jsonBody = JSONObject()
            .apply {
                put("client_info", clientInfo.toJson())
            }
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)

        val path = "api/v1/be-configuration/customer/get_home_discovery_session"

        return ApiHandler(
            request = createRequest(
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
            )
        ) {
            validatedBody(it)
        }
    }

    /**
     * Looks up a promotion for a pickup point and returns the raw response String after
     * rawBody. Two positions are sent: the user's own position from client info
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
                put("client_info", clientInfo.toJson())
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
                apiUrl = path,
                paramsBuilder = urlParamsBuilder
            )
        ) {
            rawBody(it)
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
                apiUrl = path,
                paramsBuilder = urlParamsBuilder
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
                put("client_info", clientInfo.toJson())
            }
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        val path="api/v1/be-identity/customer/biometric"
        return ApiHandler(
             request = createRequest(
                 apiUrl = path,
                 paramsBuilder = urlParamsBuilder,
                 headerMap = clientInfo.toHeaderMap()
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
            put("client_info", clientInfo.toJson())
        }
        val path = "api/v1/be-trip/customer/get_search_location_screen_recommend_address"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        return ApiHandler(
            request = createRequest(
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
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
        // then the app fields, and getJson returns the result.
        val jsonBody = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
        val path = "be-anywhere/customer/get_draft_order/$code"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
            .setBody(jsonBody)
        return ApiHandler (
            request = createRequest(
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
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
            put("client_info", clientInfo.toJson())
        }
        val path = "api/v1/be-promo/customer/get_promoted_subscriptions"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        return ApiHandler(
            request = createRequest(
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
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
                apiUrl = path,
                paramsBuilder = uploadParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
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
            put("client_info", clientInfo.toJson())
        }
        val path = "api/v1/be-autos/system_health"
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        return ApiHandler(
            request = createRequest(
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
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
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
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
                put("client_info", clientInfo.toJson())
            }
        val urlParamsBuilder = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(jsonBody)
        val path = "api/v1/be-configuration/customer/get_dynamic_booking_config"

        return ApiHandler(
            request = createRequest(
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = urlParams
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
            .getJson()

        // client_info is added after getJson, so it is placed into the object the collector
        // returned, next to the auth and app fields.
        jsonBody.put("client_info", clientInfo.toJson())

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
                apiUrl = path,
                paramsBuilder = urlParamsBuilder,
                headerMap = clientInfo.toHeaderMap()
            )
        ) {
           parsePromotions(it)
        }
    }


    // ---- from BeGeneralApiFactory.8.kt ----
    /*
     * Assembles the customer app's backend calls. Each method takes a fresh snapshot from
     * ClientInfoFactory and packs fields into either a JSON object or an okhttp FormBody. It wraps
     * that body in UrlParamsBuilder with an HTTP method and hands the path, params and usually the
     * client's header map to createRequest. The returned ApiHandler pairs that request with a parser
     * reference, and the parser fixes the handler's result type. Apart from the injected factory, the
     * class keeps no state between calls, so the methods can be called in any order.
     */

    /**
     * Two locations can go out. compare_location is always sent with the caller's numbers, while
     * location is added only under the check below. ignoreCache travels as the header string
     * "true" or "false", and this small map is passed instead of clientInfo.toHeaderMap().
     */
    fun autocompletePlaces(
        ignoreCache: Boolean,
        operatorId: String,
        textInput: String,
        searchVersion: Int,
        target: String,
        compareLatitude: Double,
        compareLongitude: Double,
        sessionSearchId: String,
        sessionSearchInputIndex: Int,
        latitude: Double,
        longitude: Double
    ): ApiHandler<AutocompleteResponse> {
        val clientInfo = clientInfoFactory.create()
        val headers = mapOf("ignore_cache" to ignoreCache.toString())
        val body = JSONObject().apply {
            put("access_token", clientInfo.accessToken)
            put("operator_id", operatorId)
            put("text_input", textInput)
            put("search_version", searchVersion)
            put("target", target)
            put("locale", clientInfo.locale)
            put("session_search_id", sessionSearchId)
            put("session_search_input_index", sessionSearchInputIndex)
            // deviceType goes through toInt here, so this body carries a number. getLiveActivity
            // and several other calls put deviceType unchanged.
            put("device_type", clientInfo.deviceType.toInt())
            put("compare_location", JSONObject().apply {
                put("latitude", compareLatitude)
                put("longitude", compareLongitude)
            })
            // The user's own location is only sent when it is known
            if (latitude != 0.0 && longitude != 0.0) {
                put("location", JSONObject().apply {
                    put("latitude", latitude)
                    put("longitude", longitude)
                })
            }
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest("api/v1/be-map-services/v1/customers/places/autocomplete", params, headers),
            ::parseAutocomplete
        )
    }

    /**
     * Each option becomes a {group_id, speed} object, in list order. An empty list sends an empty
     * options array, and saveConfigForNextTrips is passed through as the caller's raw Int.
     */
    fun updateUserMaxSpeedConfig(
        options: List<SpeedConfigOption>,
        saveConfigForNextTrips: Int
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("access_token", clientInfo.accessToken)
            put("client_info", toJson(clientInfo))
            put("options", JSONArray().apply {
                options.forEach { option ->
                    put(JSONObject().apply {
                        put("group_id", option.groupId)
                        put("speed", option.speed)
                    })
                }
            })
            put("save_config_for_next_trips", saveConfigForNextTrips)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/customer/edit_user_max_speed_config",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseMessage
        )
    }

    /**
     * A GET with no body, so the client header map is the only caller data given to createRequest.
     */
    fun getSellerClubTierInfo(): ApiHandler<TierResponse> {
        val clientInfo = clientInfoFactory.create()
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
        return ApiHandler(
            createRequest(
                "be-anywhere/customer/seller-club/tier-info",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseTierStatus
        )
    }

    /**
     * The cart owner is named by userId from the snapshot; no access_token field is put in this
     * body.
     */
    fun getCart(): ApiHandler<List<FoodCart>> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("user_id", clientInfo.userId)
            put("client_info", toJson(clientInfo))
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-merchant-gateway/customer/cart/get",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseFoodCartCount
        )
    }

    /**
     * Unlike most calls here, no header map is passed to createRequest. The body holds only the
     * client_info object.
     */
    fun getBookForOthersContacts(): ApiHandler<BookForOtherResponse> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_info", toJson(clientInfo))
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-trip/customer/book_for_others/contacts",
                params
            ),
            ::parseRecentContactBookForOther
        )
    }

    /**
     * The config change reaches the caller only as Unit, through the checkSuccess parser
     * reference.
     */
    fun updateSaveInvoiceConfig(
        enable: Boolean,
        serviceGroupId: Int?
    ): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_id", clientInfo.clientId)
            put("access_token", clientInfo.accessToken)
            put("client_info", toJson(clientInfo))
            put("save_invoice_next_trip", enable)
            // A null serviceGroupId is sent as 0. For example, enable=true with null gives
            // save_invoice_next_trip true and service_group_id 0.
            put("service_group_id", serviceGroupId ?: 0)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/customer/update_config_save_invoice",
                params,
                clientInfo.toHeaderMap()
            ),
            ::checkSuccess
        )
    }

    /**
     * pinToken rides in the body next to client_id and access_token. The
     * parseDeleteAccountExecuteTime reference turns the reply into an Int.
     */
    fun deleteAccount(pinToken: String): ApiHandler<Int> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_id", clientInfo.clientId)
            put("access_token", clientInfo.accessToken)
            put("client_info", toJson(clientInfo))
            put("pin_token", pinToken)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest("api/v1/be-identity/customer/delete_account", params, clientInfo.toHeaderMap()),
            ::parseDeleteAccountExecuteTime
        )
    }

    fun getUnreadNotificationTotal(): ApiHandler<TotalUnreadNotificationResponse> {
        val clientInfo = clientInfoFactory.create()
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("GET")
        return ApiHandler(
            createRequest(
                "api/v1/push-service/customer/notification/unread_total",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseTotalUnreadNotification
        )
    }

    /**
     * Client fields are sent twice: nested through toJson in client_info, and again flat at the
     * top level. Flat app_version is the version code as a string, while version is the version
     * name.
     */
    fun getLiveActivity(orderId: String): ApiHandler<LiveActivitiesResponse> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("order_id", orderId)
            put("client_info", toJson(clientInfo))
            put("customer_package_name", clientInfo.appPackageName)
            put("operator_token", clientInfo.operatorToken)
            put("app_version", clientInfo.appVersionCode.toString())
            put("user_id", clientInfo.userId)
            put("login_type", clientInfo.loginType)
            put("device_type", clientInfo.deviceType)
            put("locale", clientInfo.locale)
            put("version", clientInfo.appVersionName)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-merchant-gateway/customer/get_live_activity",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseLiveActivities
        )
    }

    /**
     * Only client_info goes in the body; the parser reference yields a list of RecommendedPlan.
     */
    fun getRecommendedPlan(): ApiHandler<List<RecommendedPlan>> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_info", toJson(clientInfo))
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-trip/customer/get_recommended_plan",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseRecommendedPlans
        )
    }

    /**
     * The flat client fields match getLiveActivity's. The current location is sent as two
     * top-level numbers rather than as a nested object.
     */
    fun shareTripLink(
        engagementId: String,
        currentLocation: BeLocation
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("engagement_id", engagementId)
            put("client_info", toJson(clientInfo))
            put("current_latitude", currentLocation.latitude)
            put("current_longitude", currentLocation.longitude)
            put("customer_package_name", clientInfo.appPackageName)
            put("operator_token", clientInfo.operatorToken)
            put("app_version", clientInfo.appVersionCode.toString())
            put("user_id", clientInfo.userId)
            put("login_type", clientInfo.loginType)
            put("device_type", clientInfo.deviceType)
            put("locale", clientInfo.locale)
            put("version", clientInfo.appVersionName)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-engagement/customer/share_trip_link",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseContent
        )
    }

    /**
     * The two BeLocation arguments play different roles. changingLocation becomes changing_point,
     * and changedDropOffLocation supplies the coordinates inside changed_drop_off, next to the
     * three address strings.
     */
    fun confirmChangeDestination(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            // client_info is built by hand here instead of with toJson and lists eight fields.
            // os_version is turned into a string, while app_version stays the raw version code.
            put("client_info", JSONObject().apply {
                put("locale", clientInfo.locale)
                put("device_type", clientInfo.deviceType)
                put("app_version", clientInfo.appVersionCode)
                put("unique_device_id", clientInfo.deviceId)
                put("device_token", clientInfo.deviceToken)
                put("login_type", clientInfo.loginType)
                put("os_version", clientInfo.osVersionCode.toString())
                put("device_name", clientInfo.deviceName)
            })
            put("access_token", clientInfo.accessToken)
            put("changing_point", JSONObject().apply {
                put("latitude", changingLocation.latitude)
                put("longitude", changingLocation.longitude)
            })
            put("changed_drop_off", JSONObject().apply {
                put("location_address", changedDropOffAddress)
                put("latitude", changedDropOffLocation.latitude)
                put("longitude", changedDropOffLocation.longitude)
                put("address_label", changedDropOffAddressLabel)
                put("address_name", changedDropOffAddressName)
            })
            put("engagement_id", engagementId)
            put("booking_service_type", bookingServiceType)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        // No header map is passed to createRequest. access_token goes only in the JSON body.
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/customer/confirm_change_destination",
                params
            ),
            ::checkSuccess
        )
    }

    /**
     * Sends a form body rather than JSON, so every value is given as a String. That is why the
     * coordinates and loginType go through toString.
     */
    fun findNearbyDrivers(
        requestLatitude: Double,
        requestLongitude: Double
    ): ApiHandler<NearbyDriverResponse> {
        val clientInfo = clientInfoFactory.create()
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("version", clientInfo.appVersionName)
            add("app_version", clientInfo.appVersionCode.toString())
            add("customer_package_name", clientInfo.appPackageName)
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("login_type", clientInfo.loginType.toString())
            add("operator_token", clientInfo.operatorToken)
            // Double.toString decides the text sent; for example, 10.5 goes out as "10.5".
            add("request_latitude", requestLatitude.toString())
            add("request_longitude", requestLongitude.toString())
            // include_poi and ride_type are fixed values, whatever the caller passes.
            add("include_poi", "false")
            add("ride_type", "0")
        }
        // locale is added through putString as well as in the form, so it reaches createRequest
        // twice.
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .putString("locale", clientInfo.locale)
            .setBody(form)
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/prebooking/customer/v1/find_nearby_drivers",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseNearbyDriver
        )
    }

    /**
     * The location comes from the snapshot's userLatitude and userLongitude rather than from a
     * parameter. is_be_home is always true.
     */
    fun getAdsBanners(): ApiHandler<FoodBannerSection> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_info", toJson(clientInfo))
            put("locale", clientInfo.locale)
            put("latitude", clientInfo.userLatitude)
            put("longitude", clientInfo.userLongitude)
            put("is_be_home", true)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-merchant-gateway/customer/get_ads_banners",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseFoodBannerSection
        )
    }

    /**
     * A form body whose coordinates come from the snapshot. The Boolean isDeviceRooted is mapped
     * to "1" or "0" below.
     */
    fun getRegions(): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("client_id", clientInfo.clientId)
            add("latitude", clientInfo.userLatitude.toString())
            add("longitude", clientInfo.userLongitude.toString())
            add("unique_device_id", clientInfo.deviceId)
            add("client_id", clientInfo.clientId)
            add("is_access_token_new", "1")
            add("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(form)
        // No header map is passed to createRequest. The validatedBody reference yields the
        // reply as a String.
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/get_regions",
                params
            ),
            ::validatedBody
        )
    }

    /**
     * sessionId must be a decimal integer string. Kotlin's String.toLong throws
     * NumberFormatException on any other text, before any request is built, so a caller passing
     * such an id gets an exception instead of a handler.
     */
    fun multipleBounceDispatch(
        sessionId: String,
        vehicleTypeList: List<*>
    ): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("access_token", clientInfo.accessToken)
            put("client_info", toJson(clientInfo))
            // Converted so that session_id goes out as a JSON number rather than text.
            put("session_id", sessionId.toLong())
            putList("vehicle_type_list", vehicleTypeList)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-mobility-int/customer/multiple_bounce_dispatch",
                params,
                clientInfo.toHeaderMap()
            ),
            ::checkSuccess
        )
    }

    /**
     * The invoice fields are nested under "invoice". version holds the numeric version code and
     * app_version holds its string form, while login_type is the fixed "0" rather than the
     * snapshot's loginType.
     */
    fun createInvoice(
        id: String,
        companyName: String,
        companyAddress: String,
        taxNumber: String,
        email: String
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("access_token", clientInfo.accessToken)
            put("version", clientInfo.appVersionCode)
            put("app_version", clientInfo.appVersionCode.toString())
            put("locale", clientInfo.locale)
            put("device_type", clientInfo.deviceType)
            put("operator_token", clientInfo.operatorToken)
            put("customer_package_name", clientInfo.appPackageName)
            put("login_type", "0")
            put("is_access_token_new", "1")
            put("client_id", clientInfo.clientId)
            put("invoice", JSONObject().apply {
                put("id", id)
                put("company_name", companyName)
                put("company_address", companyAddress)
                put("company_tax_no", taxNumber)
                put("email_receiver", email)
            })
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/customer/create_invoice",
                params,
                clientInfo.toHeaderMap()
            ),
            ::validatedBody
        )
    }

    /**
     * All coordinates come from the arguments, not from the snapshot. isUserDrag is sent as a JSON
     * boolean.
     */
    fun geocode(
        operatorId: String,
        latitude: Double,
        longitude: Double,
        target: String,
        useCase: String,
        isUserDrag: Boolean,
        screenName: String
    ): ApiHandler<GeocodeResponse> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("client_info", toJson(clientInfo))
            put("operator_id", operatorId)
            put("latitude", latitude)
            put("longitude", longitude)
            put("access_token", clientInfo.accessToken)
            put("target", target)
            put("use_case", useCase)
            put("locale", clientInfo.locale)
            put("is_user_drag", isUserDrag)
            // An empty screenName leaves screen_name out of the body entirely, rather than sending
            // "".
            if (screenName.isNotEmpty()) {
                put("screen_name", screenName)
            }
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "/api/v1/be-map-services/v4/customers/geocode",
                params,
                clientInfo.toHeaderMap()
            ),
            ::parseGeocodeV4
        )
    }

    /**
     * Parameter and field names differ: serviceTesting fills list_service_icon_type, and
     * isToggleNewServiceIconLayout fills is_icon_with_background.
     */
    fun getHomeSessions(
        serviceTesting: Int,
        countryCode: String,
        isToggleNewServiceIconLayout: Boolean,
        homeIconTestingVersion: Long
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        // This two-entry map replaces clientInfo.toHeaderMap(). The access token and locale reach
        // createRequest as access_token and accept-language.
        val headers = mapOf(
            "access_token" to clientInfo.accessToken,
            "accept-language" to clientInfo.locale
        )

        val body = JSONObject().apply {
            put("client_info", toJson(clientInfo))
            put("list_service_icon_type", serviceTesting)
            put("country_code", countryCode)
            put("is_icon_with_background", isToggleNewServiceIconLayout)
            put("home_icon_testing_version", homeIconTestingVersion)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-configuration/customer/get_home_sessions_v2",
                params,
                headers
            ),
            ::validatedBody
        )
    }

    /**
     * A form body like findNearbyDrivers, with locale both as a URL param and as a form field.
     * sessionId is sent as plain text here, while multipleBounceDispatch converts its session id
     * with toLong.
     */
    fun getRequestRideStatus(sessionId: String): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("session_id", sessionId)
            add("version", clientInfo.appVersionName)
            add("app_version", clientInfo.appVersionCode.toString())
            add("device_type", clientInfo.deviceType)
            add("login_type", clientInfo.loginType.toString())
            add("operator_token", clientInfo.operatorToken)
            add("customer_package_name", clientInfo.appPackageName)
            add("locale", clientInfo.locale)
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .putString("locale", clientInfo.locale)
            .setBody(body)
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/dispatch/get_request_ride_status",
                params,
                clientInfo.toHeaderMap()
            ),
            ::rawBody
        )
    }

    /**
     * The campaign fields and app_session_id sit at the top level. client_info is built by hand
     * with the same eight fields as in confirmChangeDestination.
     */
    fun trackingLogin(
        campaignSource: String,
        campaignToken: String,
        isOpenApp: Boolean
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("campaign_source", campaignSource)
            put("campaign_token", campaignToken)
            put("is_open_app", isOpenApp)
            put("app_session_id", clientInfo.appSessionId)
            put("client_info", JSONObject().apply {
                put("locale", clientInfo.locale)
                put("device_type", clientInfo.deviceType)
                put("app_version", clientInfo.appVersionCode)
                put("unique_device_id", clientInfo.deviceId)
                put("device_token", clientInfo.deviceToken)
                put("login_type", clientInfo.loginType)
                put("os_version", clientInfo.osVersionCode.toString())
                put("device_name", clientInfo.deviceName)
            })
        }
        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)
        return ApiHandler(
            createRequest(
                "/api/v1/be-identity/customer/tracking/login",
                params,
                clientInfo.toHeaderMap()
            ),
            ::rawBody
        )
    }


    // ---- from BeGeneralApiFactory.9.kt ----
    /*
     * Builds HTTP calls for a set of customer endpoints. Each public method calls the shared
     * ClientInfoFactory once and packs that result's fields, plus the caller's arguments, into one of
     * four places: a form body, a JSON body, a multipart body or URL params. It then passes the path,
     * the UrlParamsBuilder and an optional header map to createRequest. The returned request is
     * wrapped in an ApiHandler with a lambda that turns the response into the method's result type.
     * The methods share no state except the factory, and none needs another to have run first.
     */



    /**
     * Sends the client values as URL-encoded form fields instead of JSON, and passes no header
     * map, so the access token travels only in the body. validatedBody decides the String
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
            validatedBody(response)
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
            checkSuccess(response)
        }
    }

    /**
     * Sends one coordinate pair, together with operator, target, use case and drag flag, to the
     * geocode endpoint. The body holds the serialized client info plus flat copies of the access
     * token and locale. The headers come from toHeaderMap.
     */
    fun geocodeV5(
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
     * out client_id. The nullable String result comes from validatedBody.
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
            validatedBody(response)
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
     * boolean isEnable. The result is Unit once checkSuccess accepts the response.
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
            checkSuccess(response)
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
            parseMessage(response)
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
            checkSuccess(response)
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
            .getJson()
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
            validatedBody(response)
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
            validatedBody(response)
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
            parseEngagementLiveActivities(response)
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
            .getJson()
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
    fun getBannerByZoneId(zoneId: String): ApiHandler<List<BannerInfo>> {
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
     * validatedBody.
     */
    fun fetchActiveSessionsBody(): ApiHandler<String?> {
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
            validatedBody(response)
        }
    }


    // ---- from BeGeneralApiFactory.10.kt ----
    /*
     * Builds ready-to-run requests for a range of customer endpoints. Each public method takes a fresh
     * ClientInfo from the injected factory and assembles a body: a JSONObject, an OkHttp form builder
     * or builder params. It wraps that body in a UrlParamsBuilder with an HTTP method name and hands
     * it, with a path and usually a header map, to the inherited createRequest. The returned
     * ApiHandler pairs that request with a parse-function reference that turns the reply into the
     * declared result type. Nothing is sent here, and the methods share no state beyond the factory.
     */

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
                apiUrl = "api/v1/be-driver/customer/get_driver_achievement",
                paramsBuilder = params,
                headerMap = headers
            ),
            contentParser = ::parseDriverAchievement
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
            contentParser = ::parseBeOneEntryPoint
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
                apiUrl = "be-anywhere/customer/v2/optimize_route", params, clientInfo.toHeaderMap()
            ),
            contentParser = ::parseOptimizedRoute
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
            contentParser = ::parseHtmlContract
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
            ::validatedBody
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
            contentParser = ::parseFoodCollections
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
            ::validatedBody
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
            contentParser = ::parseFlashSaleCoupon
        )
    }

    fun getBottomBar(): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            // client_info is the only body field; the session values go through the header map.
            put("client_info", clientInfo.toJson())
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        // validatedBody yields the reply as a String for the caller to interpret.
        return ApiHandler(
            request = createRequest(
                "api/v1/be-configuration/customer/get_bottom_bar", params, clientInfo.toHeaderMap()
            ),
            contentParser = ::validatedBody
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
                apiUrl = "be-anywhere/customer/order_history",
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
            ),
            contentParser = ::parseOrderHistory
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
                apiUrl = "/api/v1/be-engagement/customer/get_unpaid_trips_by_session_ids",
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
            ), contentParser = ::parseUnpaidTrips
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
            contentParser = ::parseFlashSaleDishes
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
        deliveries: List<AllDetailsRequestV2>,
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
                putListMapped("deliveries", deliveries, AllDetailsRequestBodyBuilder())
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
                apiUrl = "be-anywhere/customer/calculate_fare",
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
            ),
            contentParser = ::parseAllDetails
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
                apiUrl = "be-anywhere/customer/seller-club/challenge",
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
            ),
            contentParser = ::parsePadChallenges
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
                apiUrl = "api/v1/be-autos/be_trip/log_ongoing_rides",
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
            ),
            contentParser = ::checkSuccess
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
                apiUrl = "api/v1/be-marketplace/order/details",
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
            ), ::validatedBody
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
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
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
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
            ), ::validatedBody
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
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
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
        // checkSuccess reduces the reply to Unit.
        return ApiHandler(
            createRequest(
                "api/v1/be-autos/customer/make_trip_tip", params, clientInfo.toHeaderMap()
            ), ::checkSuccess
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
                apiUrl = "api/v1/be-marketplace/order/details",
                paramsBuilder = params,
                headerMap = clientInfo.toHeaderMap()
            ), ::parseFoodOrderDataV2
        )

    }
}
