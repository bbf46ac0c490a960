/*
 * Turns JSON response bodies into typed results for rides, food orders, pads, subscriptions, KYC,
 * directions and settings. Each private companion function takes the body string and builds an
 * org.json JSONObject. It then calls checkResponse with an expected code (mostly 143, sometimes 0,
 * 105, 112, 117, 118 or 175) and only after that maps fields into a DTO through shared extension
 * helpers such as getObjectOrNull and getListMappedOrNull. The companion holds no state, so every
 * function is independent and can run in any order. Some functions return the body string
 * unchanged after the check, and a few return it with no parsing at all.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.dto.BeFarPriceResponse
import xyz.be.data.remote.dto.CancelResponse
import xyz.be.data.remote.dto.CancelRideReason
import xyz.be.data.remote.dto.CancelRideReasonResponse
import xyz.be.data.remote.dto.CancelRideResponse
import xyz.be.data.remote.dto.CancelTheRequestResponse
import xyz.be.data.remote.dto.DeepLinkInfo
import xyz.be.data.remote.dto.DirectionGuideResponse
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.data.remote.dto.DriverLocationResponse
import xyz.be.data.remote.dto.DynamicBookingRequestTripResponse
import xyz.be.data.remote.dto.FetchKycResponse
import xyz.be.data.remote.dto.FetchSubSellerClubUserResponse
import xyz.be.data.remote.dto.FoodOrderDataResponse
import xyz.be.data.remote.dto.FoodOrderDetail
import xyz.be.data.remote.dto.HomeSubscriptionData
import xyz.be.data.remote.dto.MarkerBannerResponse
import xyz.be.data.remote.dto.PadHomeIcon
import xyz.be.data.remote.dto.PadHomeResponse
import xyz.be.data.remote.dto.PadHomeSession
import xyz.be.data.remote.dto.PadRecentOrder
import xyz.be.data.remote.dto.PadSessionResponse
import xyz.be.data.remote.dto.PlaceDetailResponse
import xyz.be.data.remote.dto.PlaceOrderResponseV2
import xyz.be.data.remote.dto.PreferRestaurantResponse
import xyz.be.data.remote.dto.ProfileMenuData
import xyz.be.data.remote.dto.RecentResponse
import xyz.be.data.remote.dto.RegistrationSuccessDTO
import xyz.be.data.remote.dto.RequestRideResponseV2
import xyz.be.data.remote.dto.SaveLocationResponse
import xyz.be.data.remote.dto.ShopClubRegisterSuccessResponse
import xyz.be.data.remote.dto.SpeedInfoResponse
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.networking.ApiFactory
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectMapped
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * Extends ApiFactory with the given baseUrl and keeps clientInfoFactory as a private field. All
 * response mapping sits in the companion and reads no instance state.
 */
class BeGeneralApiFactory(
    baseUrl: String,
    private val clientInfoFactory: ClientInfoFactory
) : ApiFactory(baseUrl) {

    /**
     * Every function here is a pure String-to-result step: the text is parsed fresh on each call
     * and nothing is cached. None of these functions catches the JSONException that the JSONObject
     * constructor throws on malformed text, so that exception reaches the caller.
     */
    companion object {
        private fun parseFoodOrderDataV2(it: String): FoodOrderDataResponse =
            JSONObject(it).run {
                // Mapping starts only once this call has returned, so no field is read from a body
                // whose code has not been checked.
                checkResponse(143)
                // flag and message come from the top level, while every order field is nested
                // under "data" and, one level deeper, "order_detail". Both objects may be null
                // through getObjectOrNull. Missing strings become "" rather than null because
                // optString is used throughout. Missing ints default through optInt: for example,
                // an order with only "cost": 120 yields cost 120, costBeforeDiscount 0 and orderId
                // 0.
                FoodOrderDataResponse(
                    flag = optInt("flag"),
                    message = optString("message"),
                    foodOrderData = getObjectOrNull(
                        key = "data",
                        mapper = {
                            FoodOrderDataResponse.FoodOrderData(
                                time = optInt("time"),
                                cost = optInt("cost"),
                                costBeforeDiscount = optInt("cost_before_discount", 0),
                                orderId = optInt("order_id"),
                                orderStatus = optInt("order_status"),
                                email = optString("email"),
                                firstName = optString("first_name"),
                                lastName = optString("last_name"),
                                phone = optString("phone"),
                                countryPhone = optString("country_phone"),
                                status = optInt("status"),
                                statusUpdateAt = optInt("status_update_at"),
                                foodOrderDetail = getObjectOrNull<FoodOrderDetail>(
                                    key = "order_detail",
                                    mapper = {
                                        FoodOrderDetail(
                                            address = optString("address"),
                                            orderCode = optString("order_code"),
                                            servedBy = optString("served_by"),
                                            paymentMethod = optInt("payment_method")
                                        )
                                    }
                                )
                            )
                        }
                    )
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
                    reasons = getListMapped("reasons",
                        mapper = {
                            CancelRideReason(
                                reason = optInt("reason"),
                                message = getJSONObject("description")
                                    .getStringOrNull("message"),
                                isReasonSwitchOn = optBoolean("show_popup_cancellation_info")
                            )
                        }
                    ),
                    warningMessage = optString("warning_message"),
                    warningDescription = optString("warning_description"),
                    warningIconUrl = optString("warning_icon_url"),
                    popupButtonTextColor = optString("popup_button_text_color"),
                    warningAdditionalFee = optString("warning_additional_fee")
                )
            }

        /**
         * Reads two levels of lists: the top-level "sessions" and, inside each session, "pads".
         * Both go through getListMappedOrNull followed by an elvis to emptyList. So a body with no
         * "sessions" gives an empty sessions list, and a session without "pads" gets an empty
         * padsIcon rather than null. pad_type reads 0 when missing.
         */
        private fun parsePadHome(response: String): PadHomeResponse =
            JSONObject(response).run {
                checkResponse(143)
                PadHomeResponse(
                    sessions = getListMappedOrNull(
                        key = "sessions",
                        mapper = {
                            PadHomeSession(
                                title = getStringOrNull("title"),
                                padsIcon = getListMappedOrNull(
                                    key = "pads", mapper = {
                                        PadHomeIcon(
                                            id = getStringOrNull("id"),
                                            padId = getStringOrNull("pad_id"),
                                            padType = optInt("pad_type"),
                                            padImageUrl = getStringOrNull("pad_image_url"),
                                            padName = getStringOrNull("pad_name")
                                        )
                                    }
                                ) ?: emptyList()
                            )
                        }
                    ) ?: emptyList()
                )
            }

        /**
         * Uses -1 as the absent marker for delivery_id, order_id and booking_id, so {"order_id":
         * 77} yields orderId 77, deliveryId -1 and bookingId -1. The key "schedule_time" feeds
         * time, while "scheduled_for" feeds scheduleFor. need_call_request_ride defaults to false.
         * deepLinkInfo is null unless "deeplink_info" is present, and inside it "title" and
         * "description" fill titleImage and descriptionImage.
         */
        private fun parsePlaceOrderV2(response: String): PlaceOrderResponseV2 =
            JSONObject(response).run {
                checkResponse(143)
                PlaceOrderResponseV2(
                    deliveryId = optInt("delivery_id", -1),
                    orderId = optInt("order_id", -1),
                    sessionId = getStringOrNull("session_id"),
                    bookingId = optInt("booking_id", -1),
                    time = getStringOrNull("schedule_time"),
                    scheduleFor = getStringOrNull("scheduled_for"),
                    messageTitle = getStringOrNull("message_title"),
                    url = getStringOrNull("url"),
                    html = getStringOrNull("html"),
                    popupTitle = getStringOrNull("popup_title"),
                    title = getStringOrNull("title"),
                    isNeedCallRequestRide = optBoolean("need_call_request_ride", false),
                    deepLinkInfo = getObjectOrNull("deeplink_info", mapper = {
                        DeepLinkInfo(
                            idImage = getStringOrNull("id_image"),
                            deepLinkImage = getStringOrNull("deep_link_image"),
                            image = getStringOrNull("image"),
                            titleImage = getStringOrNull("title"),
                            descriptionImage = getStringOrNull("description")
                        )
                    })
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
                // The config mapper also reads from the whole response object.
                getObjectOrNull("config", mapper = {
                    SpeedInfoResponse(
                        slowSpeed = getIntOrNull("slow_speed"),
                        defaultSpeed = getIntOrNull("default_speed")
                            ?: this@run.getIntOrNull("default_speed"),
                        mediumSpeed = getIntOrNull("medium_speed"),
                        limitSpeed = getIntOrNull("limit_speed"),
                        highSpeed = getIntOrNull("high_speed")
                    )
                })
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
                    orders = getListMappedOrNull("orders", mapper = {
                        PadRecentOrder(
                            scheduledTime = getLong("scheduled_time"),
                            deliveryId = getStringOrNull("delivery_id"),
                            categoryName = getStringOrNull("category_name"),
                            displayedId = getStringOrNull("displayed_id"),
                            orderName = getStringOrNull("order_name"),
                            orderStatus = optInt("order_status"),
                            totalCost = getLong("total_cost"),
                            originalTotalCost = getLong("original_total_cost"),
                            isPackage = optInt("is_package")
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
                    sessions = getListMappedOrNull(key = "sessions", mapper = {
                        PadHomeSession(
                            title = getStringOrNull("title"),
                            padsIcon = getListMappedOrNull("pads", mapper = {
                                PadHomeIcon(
                                    id = getStringOrNull("id"),
                                    padId = getStringOrNull("pad_id"),
                                    padType = optInt("pad_type"),
                                    padImageUrl = getStringOrNull("pad_image_url"),
                                    padName = getStringOrNull("pad_name")
                                )
                            })
                                ?: emptyList()
                        )
                    }),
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
                getObjectOrNull(
                    "data", mapper = {
                        RegistrationSuccessDTO(
                            birthDateStatus = optInt("birthdate_status"),
                            buName = getStringOrNull("bu_name"),
                            firstName = getStringOrNull("first_name"),
                            lastName = getStringOrNull("last_name"),
                            msisdn = getStringOrNull("msisdn"),
                            title = getStringOrNull("title")
                        )
                    }
                )
            }
            return ShopClubRegisterSuccessResponse(data)
        }

        /**
         * Behaves exactly like passThrough1: no parse and no check.
         */
        private fun passThrough2(it: String) = it

        /**
         * The elvis applies to the whole run result, so a missing "data" list returns an empty
         * list rather than null. is_show is read with optInt and is 0 when absent.
         */
        private fun parseHomeSubscriptionData(
            jsonString: String
        ): List<HomeSubscriptionData> =
            JSONObject(jsonString).run {
                checkResponse(143)
                getListMappedOrNull("data", mapper = {
                    HomeSubscriptionData(
                        isShow = optInt("is_show"),
                        title = getStringOrNull("title"),
                        description = getStringOrNull("description"),
                        buttonText = getStringOrNull("button_text"),
                        url = getStringOrNull("url"),
                        iconUrl = getStringOrNull("icon_url"),
                        packageId = getStringOrNull("package_id"),
                        buId = getStringOrNull("bu_id"),
                        productName = getStringOrNull("product_name")
                    )
                })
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
                    banners = getListMappedOrNull("banners", mapper = {
                        MarkerBannerResponse.Banner(
                            imageUrl = getStringOrNull("image_url"),
                            deepLink = getStringOrNull("deep_link")
                        )
                    }),
                    vehicleMarkers = getListMappedOrNull("vehicle_markers", mapper = {
                        MarkerBannerResponse.VehicleMarker(
                            vehicleType = optInt("vehicle_type"),
                            markerUrl = getStringOrNull("marker_url")
                        )
                    })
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
                    result = getObjectOrNull("result", mapper = {
                        PlaceDetailResponse.ResultResponse(
                            name = getStringOrNull("name"),
                            formattedAddress = getStringOrNull("formatted_address")
                        )
                    }),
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
                    responseFlag(),
                    responseMessage(),
                    responseError(),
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
                    subtitle = getStringOrNull("subtitle"),
                    description = getStringOrNull("description"),
                    image = getStringOrNull("image"),
                    guides = getListMappedOrNull("guides", mapper = {
                        DirectionGuideResponse.Guide(
                            title = getStringOrNull("title"),
                            image = getStringOrNull("image")
                        )
                    }),
                    displayedId = getStringOrNull("displayed_id")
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
                    getListMappedOrNull("data", mapper = {
                        PreferRestaurantResponse.Restaurant(
                            id = optInt("id"),
                            name = getStringOrNull("name")
                        )
                    })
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
                val dataList = getListMapped("data", mapper = {
                    FetchSubSellerClubUserResponse.SubSellerClubUser(
                        title = getStringOrNull("title"),
                        url = getStringOrNull("url")
                    )
                })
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
                    direction = getObjectMapped("direction", mapper = {
                        DirectionResponse.Direction(
                            points = getStringOrNull("points"),
                            distance = optInt("distance"),
                            duration = optInt("duration")
                        )
                    }),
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
                    scheduleFor = getStringOrNull("scheduled_for"),
                    url = getStringOrNull("url"),
                    html = getStringOrNull("html"),
                    deepLinkInfo = getObjectOrNull("deeplink_info", mapper = {
                        DeepLinkInfo(
                            idImage = getStringOrNull("id_image"),
                            deepLinkImage = getStringOrNull("deep_link_image"),
                            image = getStringOrNull("image"),
                            titleImage = getStringOrNull("title"),
                            descriptionImage = getStringOrNull("description")
                        )
                    })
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
         * The vehicle_direction list is null when absent. Each item's vehicle defaults to 0 and
         * points to null.
         */
        private fun parseDirectionsMultiVehicle(it: String): VehicleDirectionResponse =
            JSONObject(it).run {
                checkResponse(143)
                VehicleDirectionResponse(
                    vehicleDirection = getListMappedOrNull("vehicle_direction", mapper = {
                        VehicleDirectionResponse.VehicleDirectionItem(
                            vehicle = optInt("vehicle"),
                            points = getStringOrNull("points")
                        )
                    }),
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
                    getListMapped("menu", mapper = {
                        ProfileMenuData.MenuItem(
                            title = getStringOrNull("title"),
                            icon = getStringOrNull("icon"),
                            deepLink = getStringOrNull("deep_link")
                        )
                    })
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
                    getListMappedOrNull("addresses", mapper = {
                        SaveLocationResponse.Address(
                            id = optInt("id"),
                            address = getStringOrNull("address")
                        )
                    })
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
    }
}
