/*
 * Converts raw JSON response strings into the data-layer DTOs, with one private function per
 * response shape. Each function builds a JSONObject from the string, so malformed text throws
 * JSONException before anything else happens. Most functions then pass that object to the
 * inherited checkResponse with either 0 or 143, and only afterwards read fields. Required fields
 * use get* calls, which throw JSONException when a key is absent. Optional fields use opt* calls,
 * which fall back to "", 0, false or NaN, or the OrNull helpers. The remaining functions only run
 * checkResponse and return nothing or the unchanged string.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AddressItemResponse
import xyz.be.data.remote.dto.AddressResponse
import xyz.be.data.remote.dto.AutocompleteResponse
import xyz.be.data.remote.dto.BookForOtherResponse
import xyz.be.data.remote.dto.ContactUsage
import xyz.be.data.remote.dto.DraftOrderResponseV2
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.data.remote.dto.FoodBannerSection
import xyz.be.data.remote.dto.FoodCart
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.data.remote.dto.LiveActivitiesResponse
import xyz.be.data.remote.dto.NearbyDriverResponse
import xyz.be.data.remote.dto.OrderHistoryObject
import xyz.be.data.remote.dto.PromotedSubscriptionResponse
import xyz.be.data.remote.dto.PromotionResponse
import xyz.be.data.remote.dto.RecommendAddressResponse
import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.data.remote.dto.SearchRecommendAddressResponse
import xyz.be.data.remote.dto.ShareDraftOrderResponse
import xyz.be.data.remote.dto.StatusTranslate
import xyz.be.data.remote.dto.SubscriptionItem
import xyz.be.data.remote.dto.TagInfo
import xyz.be.data.remote.dto.TierData
import xyz.be.data.remote.dto.TierResponse
import xyz.be.data.remote.dto.TierResponseData
import xyz.be.data.remote.dto.TierSellerClubInfo
import xyz.be.data.remote.dto.TotalUnreadNotificationResponse
import xyz.be.networking.ApiFactory
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.optStringOrNull

// Private response parsers and pass-through helpers that turn raw JSON strings into DTOs or check them.
class BeGeneralApiFactory : ApiFactory() {

    /**
     * The check uses 0 here, not 143. The popular-address flag reads through optBoolean, so a
     * missing is_popular_address gives false.
     */
    private fun parseSearchRecommendAddress(responseStr: String): SearchRecommendAddressResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 0)
        return SearchRecommendAddressResponse(
            json.getListMapped("recommend_addresses") {
                // Nickname, address, latitude and longitude are read with get* calls, so a
                // recommended entry missing any of them throws JSONException and aborts the whole
                // parse; only tag may be absent.
                RecommendAddressResponse(
                    optStringOrNull("tag"),
                    getString("nickname"),
                    getString("address"),
                    getDouble("latitude"),
                    getDouble("longitude")
                )
            },
            json.getListMapped("addresses") {
                // Only id is required in each address entry. A missing latitude or longitude
                // becomes NaN through optDouble, a missing order_id becomes "", and the nullable
                // fields go through optStringOrNull.
                AddressResponse(
                    id = getString("id"),
                    orderId = optString("order_id"),
                    orderCode = optStringOrNull("order_code"),
                    cardType = optStringOrNull("card_type"),
                    address = AddressItemResponse(
                        nickname = optString("nickname"),
                        tag = optStringOrNull("tag"),
                        name = optStringOrNull("name"),
                        phoneNumber = optStringOrNull("phone_number"),
                        addressTitle = optString("address_title"),
                        address = optStringOrNull("address"),
                        addressNote = optStringOrNull("address_note"),
                        latitude = optDouble("latitude"),
                        longitude = optDouble("longitude"),
                        geohash = optStringOrNull("geohash")
                    )
                )
            },
            json.optBoolean("is_popular_address")
        )
    }

    /**
     * No checkResponse call is made here, so the result depends only on the body's shape.
     */
    private fun parseDraftOrder(responseStr: String): DraftOrderResponseV2 {
        val json = JSONObject(responseStr)
        // Inside draft_order, id, service_type, order_type and order_status use get* calls, so a
        // present draft_order missing any of them throws JSONException.
        val orderHistoryObjectResponse = json.getObjectOrNull("draft_order") {
            OrderHistoryObject(
                id = getString("id"),
                code = optString("id"),
                serviceType = getInt("service_type"),
                orderType = getInt("order_type"),
                orderStatus = getInt("order_status"),
            )
        }
        return DraftOrderResponseV2(orderHistoryObjectResponse)
    }

    /**
     * The check runs with 0 rather than 143.
     */
    private fun parsePromotedSubscriptions(responseStr: String): PromotedSubscriptionResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 0)

        val subscriptionList = json.getListMappedOrNull(
            "subscriptions",
            {
                // Every field uses opt*, so a subscription object with missing keys still maps,
                // with "" for the strings and 0 for the id.
                SubscriptionItem(
                    description = optString("description"),
                    longDescription = optString("long_description"),
                    title = optString("title"),
                    badgeUrl = optString("badge_url"),
                    subscriptionId = optLong("id"),
                    subscriptionImage = optString("subscription_image"),
                    bottomBannerImage = optString("bottom_banner_image"),
                    bottomBannerImage1StatusColor = optString("bottom_banner_image_1_status_color"),
                    bottomBannerImage2StatusColor = optString("bottom_banner_image_2_status_color"),
                )
            },
        )
        return PromotedSubscriptionResponse(
            subscriptionList = subscriptionList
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
            canTranslate = json.optBoolean("can_translate"),
            enabled = json.optBoolean("enabled")
        )
    }

    /**
     * Each screen entry keeps only key and title, and either one becomes "" when absent.
     */
    private fun parseDynamicBookingConfig(responseStr: String): DynamicBookingConfigResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        val screenList = json.getListMappedOrNull(
            "screens"
        ) {
            DynamicBookingConfigResponse.Screen(
                key = optString("key"),
                title = optString("title")
            )
        }
        return DynamicBookingConfigResponse(screenList)
    }

    /**
     * No checkResponse call is made here. Each element of data contributes its required
     * data_list_size integer, so [{"data_list_size":3},{"data_list_size":5}] yields [3, 5]. An
     * element without that key throws JSONException.
     */
    private fun parsePromotions(responseJson: String): PromotionResponse {
        val json = JSONObject(responseJson)
        val dataList: List<Int>? = json.getListMappedOrNull("data") {
            getInt("data_list_size")
        }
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
        val predictions = json.getListMapped("predictions") {
            AutocompleteResponse.Prediction(
                placeId = optString("place_id"),
                description = optString("description")
            )
        }
        return AutocompleteResponse(
            predictions = predictions
        )
    }

    /**
     * The let block keeps the check ahead of the read. A missing message yields "".
     */
    private fun parseMessage(responseStr: String): String = JSONObject(responseStr).let { json ->
        checkResponse(json, 143)
        json.optString("message")
    }

    /**
     * The data object is mandatory: getJSONObject throws JSONException when it is absent or not an
     * object, before seller_club_info or tiers are looked at.
     */
    private fun parseTierStatus(responseStr: String): TierResponse {
        val json = JSONObject(responseStr)
        checkResponse(json, 143)
        val data = json.getJSONObject("data")
        val sellerClubInfo = data.getObjectOrNull(
            "seller_club_info",
        ) {
            TierSellerClubInfo(
                imgUrl = optString("img_url"),
                mainTitle = optString("main_title"),
                expiredTimeString = optString("expired_time_string"),
                benefitList = optString("description")
                    .removePrefix("[")
                    .removeSuffix("]")
                    .split(",")
            )
        }
        val tiers = data.getListMapped(
            "tiers",
            {
                // All tier fields use opt*, so rank_id falls back to 0 and the text fields to "".
                // The tier_requisite key feeds tierRequistite.
                TierResponseData(
                    rankName = optString("rank_name"),
                    rankId = optInt("rank_id"),
                    tierDescription = optString("tier_description"),
                    tierProgress = optString("tier_progress"),
                    tierRequistite = optString("tier_requisite"),
                    condition = optString("condition"),
                    iconUrl = optString("icon_url"),
                    tierIcon = optString("tier_icon")
                )
            },
        )
        // Both progress colours go through optStringOrNull, so they may be null when the server
        // omits them.
        return TierResponse(
            data = TierData(
                tierSellerClubInfo = sellerClubInfo,
                tierItem = tiers,
                progressColor = data.optStringOrNull("progress_bar_color"),
                processBackgroundColor = data.optStringOrNull("progress_bar_background_color")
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

        val contacts = json.getListMappedOrNull("data", {
            // Every contact field uses opt*, so last_booking_time falls back to 0 and is_be_user
            // to false.
            ContactUsage(
                id = optInt("id"),
                numberPhone = optString("number_phone"),
                lastBookingTime = optLong("last_booking_time"),
                contactName = optString("contact_name"),
                avatarUrl = optString("avatar_url"),
                isBeUser = optBoolean("is_be_user"),
                totalUsageTime = optInt("total_usage_time"),
                action = optInt("action"),
                personalMethod = optString("personal_method")
            )
        })

        val tagInfo = json.getListMappedOrNull("tag_info") {
            // optJSONArray returns null when an id or phone array is missing or not an array, so
            // those fields become null rather than empty lists. A non-numeric id entry becomes 0
            // through optInt.
            TagInfo(
                id = optInt("id"),
                idExternal = optString("id_external"),
                typeTag = optInt("type_tag"),
                beUserIds = optJSONArray("be_user_ids")?.let { ids ->
                    List(ids.length()) { ids.optInt(it) }
                },
                beUserPhoneNumbers = optJSONArray("be_user_phone_numbers")?.let { numbers ->
                    List(numbers.length()) { numbers.optString(it) }
                },
                title = optString("title")
            )
        }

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
            total = json.getObjectOrNull("data") {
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
            isTripCompleted = json.optBoolean("trip_completed"),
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
            badge = json.getObjectOrNull("badge") {
                // A badge object missing text or background_color yields "" for that field.
                LiveActivitiesResponse.Badge(
                    text = optString("text"),
                    backgroundColor = optString("background_color")
                )
            },
            foodOrderInfo = json.optString("order_id").takeIf(String::isNotEmpty)?.let {
                // Built only when order_id is non-empty. optString returns "" for a missing key,
                // and takeIf turns that into null, so there is no food info. The remaining food
                // fields are read from the top-level object, not from a nested one.
                LiveActivitiesResponse.FoodOrderInfoResponse(
                    restaurantImageName = json.optString("restaurant_name"),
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
        return json.getListMapped("recommended_plans") {
            RecommendedPlan(
                id = optString("id"),
                title = optString("title")
            )
        }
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
        return NearbyDriverResponse(data = json.getObjectOrNull("data") {
            // isNull is true both for a missing key and for an explicit JSON null, so distance
            // becomes null in either case instead of the NaN that optDouble would give. A missing
            // has_driver becomes 0.
            NearbyDriverResponse.NearbyDriver(
                address = optStringOrNull("address"),
                distance = if (isNull("distance")) null else optDouble("distance"),
                hasDriver = optInt("has_driver")
            )
        })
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
            banners = json.getListMapped(
                "banners"
            ) {
                // Banner image_url and deeplink fall back to "".
                FoodBannerSection.Banner(
                    imageUrl = optString("image_url"),
                    deeplink = optString("deeplink")
                )
            }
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
        GeocodeResponse(
            addressFull = json.getObjectOrNull("address_full") {
                // optStringOrNull followed by orEmpty turns a missing part into "", so the address
                // parts are never null.
                GeocodeResponse.AddressFullResponse(
                    addressTitle = optStringOrNull("address_title").orEmpty(),
                    cityName = optStringOrNull("city_name").orEmpty(),
                    districtName = optStringOrNull("district_name").orEmpty(),
                    wardName = optStringOrNull("ward_name").orEmpty()
                )
            },
            address = json.optString("address"),
            isInPolygon = json.optBoolean("in_polygon"),
            polygonResponse = json.getObjectOrNull("polygon") {
                // Coordinates are three nested arrays. For example, [[[1.0,2.0],[3.0,4.0]]]
                // becomes a list of one polygon holding two pairs of doubles. Any level that is
                // not an array becomes null at that position, and a non-numeric number becomes
                // NaN.
                GeocodeResponse.PolygonResponse(
                    type = optString("type"),
                    coordinates = optJSONArray("coordinates")?.let { coordinates ->
                        List(coordinates.length()) { index ->
                            coordinates.optJSONArray(index)?.let { polygon ->
                                List(polygon.length()) { polygonIndex ->
                                    polygon.optJSONArray(polygonIndex)?.let { polygonChildren ->
                                        List(polygonChildren.length()) { polygonChildren.optDouble(it) }
                                    }
                                }
                            }
                        }
                    })
            }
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
        // These locals are filled from inside the guide block. When that block does not run, both
        // stay "".
        var guideTitle = ""
        var guideDescription = ""
        // getObjectOrNull is used here only for its side effect on the two locals, and its return
        // value is ignored.
        json.getObjectOrNull("guide") {
            guideTitle = optString("guide_title")
            guideDescription = optString("guide_description")
        }
        GeocodeResponse(
            addressFull = json.getObjectOrNull("address_full") {
                GeocodeResponse.AddressFullResponse(
                    addressTitle = optStringOrNull("address_title").orEmpty(),
                    cityName = optStringOrNull("city_name").orEmpty(),
                    districtName = optStringOrNull("district_name").orEmpty(),
                    wardName = optStringOrNull("ward_name").orEmpty()
                )
            },
            address = json.optString("address"),
            isInPolygon = json.optBoolean("in_polygon"),
            polygonResponse = json.getObjectOrNull("polygon") {
                // Decodes the coordinates exactly as parseGeocodeV4 does.
                GeocodeResponse.PolygonResponse(
                    type = optString("type"),
                    coordinates = optJSONArray("coordinates")?.let { coordinates ->
                        List(coordinates.length()) { index ->
                            coordinates.optJSONArray(index)?.let { polygon ->
                                List(polygon.length()) { polygonIndex ->
                                    polygon.optJSONArray(polygonIndex)?.let { polygonChildren ->
                                        List(polygonChildren.length()) { polygonChildren.optDouble(it) }
                                    }
                                }
                            }
                        }
                    })
            },
            guideTitle = guideTitle,
            guideDescription = guideDescription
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
            showMap = data?.optBoolean("show_map"),
            background = data?.getObjectOrNull("background") {
                // color falls back to "", and image_url may stay null.
                DynamicBookingTripInfoResponse.Background(
                    color = optString("color"),
                    imageUrl = optStringOrNull("image_url")
                )
            },
            screenTitle = data?.optString("screen_title"),
            status = data?.getObjectOrNull("status") {
                // Status title and description fall back to "".
                DynamicBookingTripInfoResponse.Status(
                    title = optString("title"),
                    description = optString("description")
                )
            },
            statusEta = data?.getObjectOrNull("status_eta") {
                // dynamic_desc is converted from null to "" by orEmpty.
                DynamicBookingTripInfoResponse.StatusEta(
                    address = optString("address"),
                    dynamicDesc = optStringOrNull("dynamic_desc").orEmpty()
                )
            },
            eta = data?.optInt("eta"),
            partner = data?.getObjectOrNull("partner") {
                // Partner name and image fall back to "".
                DynamicBookingTripInfoResponse.Partner(
                    name = optString("name"),
                    image = optString("image")
                )
            },
            contentSection = data?.getObjectOrNull("content_section") {
                // A missing items array leaves items null.
                DynamicBookingTripInfoResponse.ContentSection(
                    title = optString("title") ,
                    items = optJSONArray("items")?.let { items ->
                        (0 until items.length()).map { i ->
                            with(items.getJSONObject(i)) {
                                // getJSONObject(i) throws JSONException if an items element is not
                                // an object, which aborts the whole parse.
                                DynamicBookingTripInfoResponse.Item(
                                    key = optString("key"),
                                    value = optString("value"),
                                    valueInfo = optString("value_info"),
                                    imgUrl = optStringOrNull("img_url")
                                )
                            }
                        }
                    },
                    type = optString("type") ,
                    icon = optStringOrNull("icon")
                )
            },
            paymentSection = data?.getObjectOrNull("payment_section") {
                // title, value and type fall back to "". The other payment fields may stay null.
                DynamicBookingTripInfoResponse.PaymentSection(
                    title = optString("title"),
                    value = optString("value"),
                    valueInfo = optStringOrNull("value_info"),
                    vatInfo = optStringOrNull("vat_info"),
                    price = optStringOrNull("price"),
                    promotionPrice = optStringOrNull("promotion_price"),
                    subTitle = optStringOrNull("sub_title"),
                    type = optString("type"),
                    icon = optStringOrNull("icon")
                )
            },
            isEnableContract = data?.optBoolean("is_enable_contract"),
            btnHelp = data?.optString("btn_help"),
            btnCancel = data?.optString("btn_cancel"),
            isAllowCancelRequest = data?.optBoolean("allow_cancel_request"),
            isAllowCancelRide = data?.optBoolean("allow_cancel_ride"),
            isTimeOut = json.optBoolean("is_timeout"),
            isCancelled = json.optBoolean("is_cancelled"),
            isEnded = json.optBoolean("is_ended"),
            message = json.optString("message"),
            displayFullRoutePoints = data?.optBoolean("display_full_route_points"),
            driver = data?.getObjectOrNull("driver") {
                // The badge and avatar strings are converted to "" when missing. Name, number and
                // plate fall back to "" through optString.
                DynamicBookingTripInfoResponse.Driver(
                    fullName = optString("full_name"),
                    driverNumber = optString("driver_number"),
                    licensePlate = optString("license_plate"),
                    vehicleBadgeUrl = optStringOrNull("vehicle_badge_url").orEmpty(),
                    vehicleBadgeName = optStringOrNull("vehicle_badge_name").orEmpty(),
                    avatar = optStringOrNull("avatar").orEmpty()
                )
            }
        )
    }

    /**
     * Returns the input unchanged after the 143 check.
     */
    private fun checkedResponseBody(responseStr: String): String {
        checkResponse(JSONObject(responseStr), 143)
        return responseStr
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

}
