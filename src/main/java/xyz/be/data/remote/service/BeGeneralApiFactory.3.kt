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
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ActiveOrderResponse
import xyz.be.data.remote.dto.BeDependencyResponseV2
import xyz.be.data.remote.dto.BeOneEntryPointResponse
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.data.remote.dto.DeliData
import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.data.remote.dto.DriverAchievement
import xyz.be.data.remote.dto.FareDetailDTO
import xyz.be.data.remote.dto.FlashSaleCouponResponse
import xyz.be.data.remote.dto.FlashSaleDishResponse
import xyz.be.data.remote.dto.FoodCollectionResponse
import xyz.be.data.remote.dto.GetAllDetailsResponse
import xyz.be.data.remote.dto.LiveActivitiesResponse
import xyz.be.data.remote.dto.NearByRestaurantSection
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.data.remote.dto.OptimizedRouteResponse
import xyz.be.data.remote.dto.OrderHistoryResponseV2
import xyz.be.data.remote.dto.PadChallengesDTO
import xyz.be.data.remote.dto.PadConfigResponseV2
import xyz.be.data.remote.dto.ServiceConfigResponse
import xyz.be.data.remote.dto.ShopClubRegisterResponse
import xyz.be.data.remote.dto.SubscriptionTierDTO
import xyz.be.data.remote.dto.TksGiftDTO
import xyz.be.data.remote.dto.TksGiftResponseV2
import xyz.be.data.remote.dto.TripTipDetailResponse
import xyz.be.data.remote.dto.UnpaidTripsResponse
import xyz.be.networking.ApiFactory
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectMapped
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

// Private helpers that parse or validate raw JSON response strings into DTOs.
class BeGeneralApiFactory : ApiFactory() {

    /**
     * Every function here is private to the companion, so only code inside BeGeneralApiFactory can
     * reach it. None keeps state between calls: each works only on the string or object passed in.
     */
    companion object {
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
                jSONObject.getListMappedOrNull("locations", OnGoingRidePathParser.instance),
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
                    OrderFromDeliFormParser(jSONObject),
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
                jSONObject.getListMappedOrNull("cities", CityListParser.instance),
            )
        }

        @Throws(BeApiErrorException::class)
        private fun parseBeOneEntryPoint(jsonString: String): BeOneEntryPointResponse {
            val jSONObject = JSONObject(jsonString)
            jSONObject.checkResponse(143)
            // Returns the mapped data object itself instead of wrapping it in a response DTO. It
            // uses getObjectMapped rather than the OrNull variant that most parsers here use.
            return jSONObject.getObjectMapped("data", BeOneEntryPointParser.instance)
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
                    ServiceScreenParser1.getServiceDataParser(),
                ),
                jSONObject.getListMappedOrNull(
                    "service_screen_groups",
                    ServiceScreenParser2.getServiceGroupParser(),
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
        private fun parseBanners(json: String): List<*> {
            val jSONObject = JSONObject(json)
            jSONObject.checkResponse(143)
            return jSONObject.getListMapped(
                "banners",
                BannerParser.instance,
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
                    FlashSaleCouponByIdParser.INSTANCE,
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
                    FlashSaleDishItemsByIdParser.INSTANCE,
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
                        PadConfigParser.instance,
                    ),
                )
            }

        /**
         * Takes an already parsed JSONObject, not a string, and never calls checkResponse.
         * Validating the envelope is the caller's job before it passes root in. payment_mode falls
         * back to 0 through optInt.
         */
        private fun parseFareDetail(root: JSONObject): FareDetailDTO =
            with(root) {
                FareDetailDTO(
                    root.getObjectOrNull("delivery_charges", DeliveryChargesParser.deliveryChargesParser),
                    root.getListMappedOrNull("coupons", CouponParser.couponParser),
                    root.getListMappedOrNull("promotions", PromotionParser.promotionParser),
                    root.getObjectOrNull("best_coupon", BestPromotionParser.bestPromotionParser),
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
                    getObjectOrNull("tip_detail", TipDetailParser.getTipDetailParser()),
                    getListMappedOrNull("tip_suggestion", TipSuggestionParser.getTipSuggestionParser()),
                    optBoolean("tip_available"),
                    getObjectOrNull("tip_ui", TipUiParser.getTipUiParser()),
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
                    getListMappedOrNull("unpaid_trips", UnpaidTripParser.unpaidTripParser),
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
                    getListMapped("services", CalculateFareServicesParser.INSTANCE),
                    getListMappedOrNull("special_service", CalculateFareSpecialServiceParser.INSTANCE),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseDeliFormList(response: String): DeliFormListResponse =
            JSONObject(response).run {
                checkResponse(143)
                DeliFormListResponse(
                    optJSONObject("data")?.run {
                        DeliData(
                            getObjectOrNull("detail", DeliDetailParser.instance),
                            getObjectOrNull("form", DeliFormParser.instance),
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
                getObjectOrNull("data", OptimizedRouteParser.getOptimizedRouteParser())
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
                    getListMapped("data", NearByRestaurantParser.getInstance()),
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
                    getListMappedOrNull("collections", FoodCollectionParser.INSTANCE),
                )
            }

        /**
         * No checkResponse call here. OrderHistoryParser is created per call around the root
         * object, the same pattern as parseOrderFromDeliForm.
         */
        private fun parseOrderHistory(response: String): OrderHistoryResponseV2 =
            JSONObject(response).run {
                OrderHistoryResponseV2(
                    getListMappedOrNull("order_history", OrderHistoryParser(this)),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseActiveOrders(json: String): ActiveOrderResponse =
            JSONObject(json).run {
                checkResponse(143)
                // The second list is read from the key upcomming exactly as spelled, so the
                // response must use that spelling for the list to be found.
                ActiveOrderResponse(
                    getListMappedOrNull("orders", ActiveDeliveryOrdersParser1.INSTANCE),
                    getListMappedOrNull("upcomming", ActiveDeliveryOrdersParser2.INSTANCE),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseLiveActivities2(json: String): LiveActivitiesResponse =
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
                    getObjectOrNull("badge", LiveActivitiesBadgeParser.instance),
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
                    getObjectOrNull("rating", DriverAchievementParser1.getInstance()),
                    getObjectOrNull("driver_vaccine_condition", DriverAchievementParser2.getInstance()),
                    getListMapped("grid_achievement", DriverAchievementParser3.getInstance()),
                    getObjectOrNull("feedback_from_customer", DriverAchievementParser4.getInstance()),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parseSubscriptionTier(response: String): SubscriptionTierDTO =
            JSONObject(response).run {
                checkResponse(143)
                // This and parsePadChallenges both map the data array with getListMapped and wrap
                // the resulting list in a one-field DTO.
                SubscriptionTierDTO(
                    getListMapped("data", SubscriptionItemsParser.subscriptionTierItemParser),
                )
            }

        @Throws(BeApiErrorException::class)
        private fun parsePadChallenges(response: String): PadChallengesDTO =
            JSONObject(response).run {
                checkResponse(143)
                PadChallengesDTO(
                    getListMapped("data", PadChallengesTierParser.INSTANCE),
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
                        ShopClubRegisterParser.shopClubRegisterDataParser,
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
    }
}
