/*
 * Assembles the customer app's backend calls. Each method takes a fresh snapshot from
 * ClientInfoFactory and packs fields into either a JSON object or an okhttp FormBody. It wraps
 * that body in UrlParamsBuilder with an HTTP method and hands the path, params and usually the
 * client's header map to createRequest. The returned ApiHandler pairs that request with a parser
 * reference, and the parser fixes the handler's result type. Apart from the injected factory, the
 * class keeps no state between calls, so the methods can be called in any order.
 */
package xyz.be.data.remote.service

import javax.inject.Inject
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONObject
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.dto.SpeedConfigOption
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder
import xyz.be.utils.extension.putList
import xyz.be.utils.extype.BeLocation

/**
 * clientInfoFactory is the only dependency, and every method calls create() anew. Tokens, locale
 * and stored location are therefore read when the method runs, not when the returned handler is
 * used later.
 */
class BeGeneralApiFactory @Inject constructor(
	private val clientInfoFactory: ClientInfoFactory
) : ApiFactory() {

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
	fun getCart(): ApiHandler<List<FoodCartCount>> {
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
	 * The config change reaches the caller only as Unit, through the ensureSuccessWithDelay parser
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
			::ensureSuccessWithDelay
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
			::ensureSuccessQuiet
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
			b("access_token", clientInfo.accessToken)
			b("version", clientInfo.appVersionName)
			b("app_version", clientInfo.appVersionCode.toString())
			b("customer_package_name", clientInfo.appPackageName)
			b("device_type", clientInfo.deviceType)
			b("locale", clientInfo.locale)
			b("login_type", clientInfo.loginType.toString())
			b("operator_token", clientInfo.operatorToken)
			// Double.toString decides the text sent; for example, 10.5 goes out as "10.5".
			b("request_latitude", requestLatitude.toString())
			b("request_longitude", requestLongitude.toString())
			// include_poi and ride_type are fixed values, whatever the caller passes.
			b("include_poi", "false")
			b("ride_type", "0")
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
			b("access_token", clientInfo.accessToken)
			b("client_id", clientInfo.clientId)
			b("latitude", clientInfo.userLatitude.toString())
			b("longitude", clientInfo.userLongitude.toString())
			b("unique_device_id", clientInfo.deviceId)
			b("client_id", clientInfo.clientId)
			b("is_access_token_new", "1")
			b("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
		}
		val params = UrlParamsBuilder.newBuilder()
			.setMethod("POST")
			.setBody(form)
		// No header map is passed to createRequest. The checkAndReturnJson reference yields the
		// reply as a String.
		return ApiHandler(
			createRequest(
				"api/v1/be-autos/get_regions",
				params
			),
			::checkAndReturnJson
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
			::ensureSuccessNoResult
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
			::checkAndReturnRaw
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
			::checkAndReturnRawAlt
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
			b("access_token", clientInfo.accessToken)
			b("session_id", sessionId)
			b("version", clientInfo.appVersionName)
			b("app_version", clientInfo.appVersionCode.toString())
			b("device_type", clientInfo.deviceType)
			b("login_type", clientInfo.loginType.toString())
			b("operator_token", clientInfo.operatorToken)
			b("customer_package_name", clientInfo.appPackageName)
			b("locale", clientInfo.locale)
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
			::passThroughResponse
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
			::passThroughResponseAlt
		)
	}

}
