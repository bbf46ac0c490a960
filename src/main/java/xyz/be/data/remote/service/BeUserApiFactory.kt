/*
 * Builds the user-account HTTP requests for a ride app: login by OTP, access token or social
 * token, profile and image updates, social account linking, emergency contacts, ride status
 * sharing, locale and logout. Each public method calls clientInfoFactory.create() once, copies the
 * session, app and device fields it needs into a form, multipart or JSON body, and passes it with
 * a method string to createRequest under a path. It returns an ApiHandler pairing that request
 * with one of the private parsers at the bottom of the class. Most parsers wrap the body in a
 * JSONObject, pass it and a number to checkResponse, and return the raw text. The rest return it
 * untouched or extract a message or a User.
 */
package xyz.be.data.remote.service

import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.dto.User
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder
import xyz.be.utils.extype.BeLocation

/**
 * Holds no mutable state beyond the injected factory, so the builder methods can be called in any
 * order and any number of times.
 */
class BeUserApiFactory(baseUrl: String, private val clientInfoFactory: ClientInfoFactory) : ApiFactory(baseUrl) {
    /**
     * Prefix shared by every endpoint here except the loyalty path used by getTierName.
     */
    private val servicePath = "api/v1/be-autos"
    /**
     * Sends the id as text, e.g. 42 becomes "42". The handler yields Unit, so callers get no data
     * back, only whatever checkDeleteContactResponse does with the body.
     */
    fun deleteEmergencyContact(id: Int): ApiHandler<Unit> {
        // All fields of one request come from this single ClientInfo result.
        val clientInfo = clientInfoFactory.create()
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("customer_package_name", clientInfo.appPackageName)
            add("operator_token", clientInfo.operatorToken)
            add("app_version", clientInfo.appVersionCode.toString())
            add("login_type", clientInfo.loginType.toString())
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("version", clientInfo.appVersionName)
            add("id", id.toString())
        }
        val params =
            UrlParamsBuilder.create().setBody(form).setMethod("POST")
        val request = createRequest("$servicePath/emergency/contacts/delete", params)
        return ApiHandler(request, ::checkDeleteContactResponse)
    }

    /**
     * Builds a JSON body from the collector steps, then adds the OTP fields on top.
     */
    fun requestLoginOtp(
        phoneNumber: String,
        countryCode: String,
        country: String,
        source: String,
        term: String,
        isFromLogin: Boolean,
        otpType: Int
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .addDeviceIds()
            .addLocation(true)
            .getJson()
            .apply {
                put("phone_no", phoneNumber)
                put("country_code", countryCode)
                put("country", country)
                put("source", source)
                // An empty term leaves term_and_condition out entirely rather than sending an
                // empty value.
                if (term.isNotEmpty())
                    put("term_and_condition", term)
                // Root status goes as the string "1" or "0", while otp_type and user_type below
                // are JSON numbers.
                put("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
                // use_pin is only ever "1". With isFromLogin false the key is absent, never "0".
                if (isFromLogin)
                    put("use_pin", "1")
                put("otp_type", otpType)
                put("user_type", 0)
            }
        val params = UrlParamsBuilder.create().setMethod("POST_FORM").setBody(body)
        val request = createRequest("$servicePath/v4/customer/generate_login_otp", params)
        return ApiHandler(request, ::checkLoginOtpResponse)
    }

    /**
     * Fetches the current status using the caller's location, not the location held in ClientInfo.
     */
    fun getCurrentUserStatus(
        currentLocation: BeLocation,
        sessionId: String?,
        engagementId: String?,
        statusVersion: String?,
        shareTripToken: String?,
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("device_token", clientInfo.deviceToken)
            // Coordinates are sent as Double.toString text, e.g. 10.5 becomes "10.5".
            add("latitude", currentLocation.latitude.toString())
            add("longitude", currentLocation.longitude.toString())
            add("unique_device_id", clientInfo.deviceId)
            add("client_id", clientInfo.clientId)
            add("is_access_token_new", "1")
            add("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
            add("device_type", clientInfo.deviceType)
            add("customer_package_name", clientInfo.appPackageName)
            add("operator_token", clientInfo.operatorToken)
            add("app_version", clientInfo.appVersionCode.toString())
            add("login_type", clientInfo.loginType.toString())
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("version", clientInfo.appVersionName)
            // Each nullable argument is omitted when null. An empty string is still sent as an
            // empty field.
            sessionId?.let { add("session_id", it) }
            engagementId?.let { add("engagement_id", it) }
            statusVersion?.let { add("status_version", it) }
            shareTripToken?.let { add("share_trip_token", it) }
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(form)
        val request = createRequest("$servicePath/v2/customer/get_current_user_status", params)
        // identityCurrentStatus returns the body without parsing it, so a non-JSON reply reaches
        // the caller unchanged.
        return ApiHandler(request, ::identityCurrentStatus)
    }

    /**
     * Same common form fields as getCurrentUserStatus, but without session_id or share_trip_token
     * and on a different path.
     */
    fun getCurrentUserStatusBookingForOther(
        currentLocation: BeLocation,
        engagementId: String?,
        statusVersion: String?
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("device_token", clientInfo.deviceToken)
            add("latitude", currentLocation.latitude.toString())
            add("longitude", currentLocation.longitude.toString())
            add("unique_device_id", clientInfo.deviceId)
            add("client_id", clientInfo.clientId)
            add("is_access_token_new", "1")
            add("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
            add("device_type", clientInfo.deviceType)
            add("customer_package_name", clientInfo.appPackageName)
            add("operator_token", clientInfo.operatorToken)
            add("app_version", clientInfo.appVersionCode.toString())
            add("login_type", clientInfo.loginType.toString())
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("version", clientInfo.appVersionName)
            engagementId?.let { add("engagement_id", it) }
            statusVersion?.let { add("status_version", it) }
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(form)
        val request = createRequest("$servicePath/get_current_user_status_booking_for_other", params)
        // identityBookingStatus also passes the body through with no JSON check.
        return ApiHandler(request, ::identityBookingStatus)
    }

    /**
     * The only GET here. Every field goes through putString on the params builder instead of a
     * body.
     */
    fun getEmergencyContacts(): ApiHandler<String> {
        val info = clientInfoFactory.create()
        val params = UrlParamsBuilder.create()
            .putString("access_token", info.accessToken)
            .putString("app_version", info.appVersionCode.toString())
            .putString("version", info.appVersionName)
            .putString("device_type", info.deviceType)
            .putString("login_type", info.loginType.toString())
            .putString("operator_token", info.operatorToken)
            .putString("customer_package_name", info.appPackageName)
            .putString("locale", info.locale)
            .setMethod("GET")
        val request = createRequest("$servicePath/emergency/contacts/list", params)
        return ApiHandler(request, ::checkEmergencyContactsList)
    }

    /**
     * Sends the full ClientInfo JSON under client_info beside the access token, not as separate
     * top-level fields.
     */
    fun getLinkSocialAccount(): ApiHandler<String> {
        val info = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("access_token", info.accessToken)
            put("client_info", info.toJson())
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        val request = createRequest("$servicePath/get_link_social_account", params)
        return ApiHandler(request, ::checkSocialAccountLookup)
    }

    /**
     * Uses the collector with auth and app info only, and posts outside servicePath.
     */
    fun getTierName(): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        val request = createRequest("api/v1/loyalty-api/api/user/get-tier-name", params)
        return ApiHandler(request, ::checkTierName)
    }

    /**
     * The social type is a JSON number and the social token a string, both next to the session
     * access token and client_info.
     */
    fun linkSocialAccount(socialType: Int, socialToken: String): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("social_type", socialType)
            put("social_access_token", socialToken)
            put("access_token", clientInfo.accessToken)
            put("client_info", clientInfo.toJson())
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        val request = createRequest("$servicePath/link_social_account", params)
        return ApiHandler(request, ::checkLinkSocialAccount)
    }

    /**
     * Logs in with the access token passed by the caller, not the one stored in ClientInfo.
     */
    fun loginUsingAccessToken(accessToken: String, appsFlyerUID: String): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("access_token", accessToken)
            put("appsflyer_id", appsFlyerUID)
            put("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
            // The same advertising id is sent under both ad_id and advertising_id.
            put("ad_id", clientInfo.advertisingId)
            put("advertising_id", clientInfo.advertisingId)
            put("device_token", clientInfo.deviceToken)
            // Location here comes from ClientInfo's stored user coordinates, converted to text.
            put("latitude", clientInfo.userLatitude.toString())
            put("longitude", clientInfo.userLongitude.toString())
            put("client_id", clientInfo.clientId)
            put("unique_device_id", clientInfo.deviceId)
            // login_type is fixed at "0" for this call, unlike other methods that send
            // clientInfo.loginType.
            put("login_type", "0")
            put("is_access_token_new", "1")
            put("version", clientInfo.appVersionName)
            put("app_version", clientInfo.appVersionCode.toString())
            put("device_type", clientInfo.deviceType)
            put("operator_token", clientInfo.operatorToken)
            put("customer_package_name", clientInfo.appPackageName)
            put("locale", clientInfo.locale)
            put("client_info", clientInfo.toJson())
        }
        val params = UrlParamsBuilder.create().setMethod("POST_FORM").setBody(body)
        val request = createRequest("$servicePath/v4/customer/login_using_access_token", params)
        return ApiHandler(request, ::checkLoginWithAccessToken)
    }

    /**
     * Social login builds on the collector's auth, device id and app info, then overrides some
     * keys.
     */
    fun loginUsingSocialAccessToken(socialType: Int, socialToken: String): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addDeviceIds()
            .addAppInfo()
            .getJson()
            .apply {
                put("social_type", socialType)
                put("social_access_token", socialToken)
                put("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
                put("is_access_token_new", "1")
                // JSONObject.put replaces any earlier value for a key, so this request carries an
                // empty access_token whatever the collector put there.
                put("access_token", "")
            }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        val request = createRequest("$servicePath/login_using_social_access_token", params)
        return ApiHandler(request, ::checkLoginWithSocialToken)
    }

    /**
     * Shares its form fields with reloadMyProfile and differs only in path and parser.
     */
    fun logoutUser(): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        // The locale travels three ways: as an accept-language header, as a putString param and as
        // a form field.
        val header = mapOf("accept-language" to clientInfo.locale)
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("client_id", clientInfo.clientId)
            add("is_access_token_new", "1")
            add("customer_package_name", clientInfo.appPackageName)
            add("operator_token", clientInfo.operatorToken)
            add("app_version", clientInfo.appVersionCode.toString())
            add("login_type", clientInfo.loginType.toString())
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("version", clientInfo.appVersionName)
        }
        val params = UrlParamsBuilder.create()
            .putString("locale", clientInfo.locale)
            .setMethod("POST")
            .setBody(form)
        // This call passes the header map as a third argument to createRequest. Most other
        // builders here use the two-argument form.
        val request = createRequest("$servicePath/logout_user", params, header)
        return ApiHandler(request, ::checkLogout)
    }

    /**
     * Returns a parsed User rather than raw text, built by parseUserProfile.
     */
    fun reloadMyProfile(): ApiHandler<User> {
        val clientInfo = clientInfoFactory.create()
        val header = mapOf("accept-language" to clientInfo.locale)
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("client_id", clientInfo.clientId)
            add("is_access_token_new", "1")
            add("customer_package_name", clientInfo.appPackageName)
            add("operator_token", clientInfo.operatorToken)
            add("app_version", clientInfo.appVersionCode.toString())
            add("login_type", clientInfo.loginType.toString())
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("version", clientInfo.appVersionName)
        }
        val params = UrlParamsBuilder.create()
            .putString("locale", clientInfo.locale)
            .setMethod("POST")
            .setBody(form)
        val request = createRequest("$servicePath/reload_my_profile", params, header)
        return ApiHandler(request, ::parseUserProfile)
    }

    fun sendVerifyEmailLink(): ApiHandler<String> {
        // No ClientInfo fields are added beyond the collector's auth and app info.
        val body = ClientJsonCollector(clientInfoFactory.create())
            .addAuthInfo()
            .addAppInfo()
            .getJson()
        val params = UrlParamsBuilder.create().setMethod("POST_FORM").setBody(body)
        val request = createRequest("$servicePath/send_verify_email_link", params)
        return ApiHandler(request, ::parseVerifyEmailMessage)
    }

    /**
     * selectedContacts is sent as a single phone_no field exactly as given, so the caller decides
     * its format.
     */
    fun sendRideStatusMessage(engagementId: String, selectedContacts: String): ApiHandler<String> {
        val info = clientInfoFactory.create()
        val form = FormBody.Builder().apply {
            add("access_token", info.accessToken)
            add("customer_package_name", info.appPackageName)
            add("operator_token", info.operatorToken)
            add("app_version", info.appVersionCode.toString())
            add("login_type", info.loginType.toString())
            add("device_type", info.deviceType)
            add("locale", info.locale)
            add("version", info.appVersionName)
            add("client_id", info.clientId)
            add("engagement_id", engagementId)
            add("phone_no", selectedContacts)
        }
        val params =
            UrlParamsBuilder.create().setBody(form).setMethod("POST")
        val request = createRequest("$servicePath/emergency/send_ride_status_message", params)
        return ApiHandler(request, ::parseRideStatusMessage)
    }

    /**
     * Sends only the access token and the new locale. The locale comes from the argument, not from
     * ClientInfo.
     */
    fun setCurrentLocale(locale: String): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("updated_locale", locale)
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(form)
        val request = createRequest("$servicePath/customer/set_current_locale", params)
        return ApiHandler(request, ::checkLocaleUpdate)
    }

    /**
     * Mirrors linkSocialAccount without a social token. Only the social type names which link to
     * remove.
     */
    fun unlinkSocialAccount(socialType: Int): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("social_type", socialType)
            put("access_token", clientInfo.accessToken)
            put("client_info", clientInfo.toJson())
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        val request = createRequest("$servicePath/unlink_social_account", params)
        return ApiHandler(request, ::checkUnlinkSocialAccount)
    }

    /**
     * Posts a multipart form to update_user_profile, the same path completeSignup and
     * updateUserProfile use with JSON bodies.
     */
    fun updateUserImage(updatedImagePath: String): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        // The path is not checked here. OkHttp's asRequestBody reads the file only when the body
        // is written, so a missing file fails at send time.
        val imageFile = File(updatedImagePath)
        val form = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            addFormDataPart(
                "updated_user_image",
                imageFile.name,
                imageFile.asRequestBody("image/*".toMediaType())
            )
            addFormDataPart("access_token", clientInfo.accessToken)
            addFormDataPart("customer_package_name", clientInfo.appPackageName)
            addFormDataPart("operator_token", clientInfo.operatorToken)
            addFormDataPart("app_version", clientInfo.appVersionCode.toString())
            addFormDataPart("login_type", clientInfo.loginType.toString())
            addFormDataPart("device_type", clientInfo.deviceType)
            addFormDataPart("locale", clientInfo.locale)
            addFormDataPart("version", clientInfo.appVersionName)
        }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(form)
        val request = createRequest("$servicePath/update_user_profile", params)
        return ApiHandler(request, ::checkImageUpdate)
    }

    /**
     * Sends every signup field even when it is empty, unlike updateUserProfile.
     */
    fun completeSignup(
        updatedName: String,
        updatedEmail: String,
        referralCode: String,
        term: String
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = JSONObject().apply {
            put("updated_user_name", updatedName)
            put("updated_user_email", updatedEmail)
            put("referral_code", referralCode)
            put("term_and_condition", term)
            put("is_access_token_new", "1")
            put("signup_onboarding", "1")
            // loginType is put as it is rather than as text, so its JSON type follows the
            // property's own type.
            put("login_type", clientInfo.loginType)
            put("access_token", clientInfo.accessToken)
            put("advertising_id", clientInfo.advertisingId)
            put("client_id", clientInfo.clientId)
            put("version", clientInfo.appVersionName)
            put("app_version", clientInfo.appVersionCode.toString())
            put("device_type", clientInfo.deviceType)
            put("operator_token", clientInfo.operatorToken)
            put("customer_package_name", clientInfo.appPackageName)
            put("locale", clientInfo.locale)
        }
        val params = UrlParamsBuilder.create().setMethod("POST_FORM").setBody(body)
        val request = createRequest("$servicePath/update_user_profile", params)
        return ApiHandler(request, ::checkSignupProfileUpdate)
    }

    /**
     * Partial profile update: an empty argument leaves that key out of the body.
     */
    fun updateUserProfile(
        updatedName: String,
        updatedEmail: String,
        updatedPhone: String,
        updatedCountryCode: String,
        updatedBirthday: String
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addAppInfo()
            .getJson()
            .apply {
                // E.g. name "Ann" with the other four arguments empty sends only
                // updated_user_name, is_access_token_new and the collector's fields.
                if (updatedName.isNotEmpty())
                    put("updated_user_name", updatedName)
                if (updatedEmail.isNotEmpty())
                    put("updated_user_email", updatedEmail)
                if (updatedPhone.isNotEmpty())
                    put("updated_phone_no", updatedPhone)
                if (updatedCountryCode.isNotEmpty())
                    put("updated_country_code", updatedCountryCode)
                if (updatedBirthday.isNotEmpty())
                    put("dob", updatedBirthday)
                put("is_access_token_new", "1")
            }
        val params = UrlParamsBuilder.create().setMethod("POST_FORM").setBody(body)
        val request = createRequest("$servicePath/update_user_profile", params)
        return ApiHandler(request, ::checkPartialProfileUpdate)
    }

    /**
     * contacts goes as one emergency_contacts form field exactly as given, so the caller decides
     * its encoding.
     */
    fun addEmergencyContacts(contacts: String): ApiHandler<Unit> {
        val clientInfo = clientInfoFactory.create()
        val form = FormBody.Builder().apply {
            add("access_token", clientInfo.accessToken)
            add("customer_package_name", clientInfo.appPackageName)
            add("operator_token", clientInfo.operatorToken)
            add("app_version", clientInfo.appVersionCode.toString())
            add("login_type", clientInfo.loginType.toString())
            add("device_type", clientInfo.deviceType)
            add("locale", clientInfo.locale)
            add("version", clientInfo.appVersionName)
            add("client_id", clientInfo.clientId)
            add("emergency_contacts", contacts)
        }
        val params =
            UrlParamsBuilder.create().setBody(form).setMethod("POST")
        val request = createRequest("$servicePath/emergency/contacts/add_multiple", params)
        return ApiHandler(request, ::checkAddEmergencyContacts)
    }

    /**
     * Builds the same body as loginUsingSocialAccessToken plus phone_no, including the empty
     * access_token override.
     */
    fun checkIfCanLinkSocialAccount(
        socialType: Int,
        socialToken: String,
        phoneNumber: String
    ): ApiHandler<String> {
        val clientInfo = clientInfoFactory.create()
        val body = ClientJsonCollector(clientInfo)
            .addAuthInfo()
            .addDeviceIds()
            .addAppInfo()
            .getJson()
            .apply {
                put("social_type", socialType)
                put("social_access_token", socialToken)
                put("phone_no", phoneNumber)
                put("device_rooted", if (clientInfo.isDeviceRooted) "1" else "0")
                put("is_access_token_new", "1")
                put("access_token", "")
            }
        val params = UrlParamsBuilder.create().setMethod("POST").setBody(body)
        val request =
            createRequest("$servicePath/check_if_can_link_social_account", params)
        // identityBody skips JSON parsing and checkResponse, so the raw reply goes straight to the
        // caller.
        return ApiHandler(request, ::identityBody)
    }

    /**
     * Pass-through parser used by checkIfCanLinkSocialAccount.
     */
    private fun identityBody(body: String): String = body

    /**
     * JSONObject throws JSONException on a body that is not a JSON object, before checkResponse
     * runs.
     */
    private fun checkDeleteContactResponse(body: String) {
        checkResponse(JSONObject(body), 143)
    }

    /**
     * Parses only to pass the object and 143 to checkResponse, then returns the original text
     * rather than the parsed object.
     */
    private fun checkLoginOtpResponse(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return body
    }

    private fun identityCurrentStatus(body: String): String = body

    private fun identityBookingStatus(body: String): String = body

    /**
     * The same check-then-return-body pattern as most parsers, but with 450 as the number passed
     * to checkResponse.
     */
    private fun checkEmergencyContactsList(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 450)
        return body
    }

    private fun checkSocialAccountLookup(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return body
    }

    private fun checkTierName(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return body
    }

    private fun checkLinkSocialAccount(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return body
    }

    /**
     * Both login parsers below pass 407 to checkResponse, while most others pass 143.
     */
    private fun checkLoginWithAccessToken(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 407)
        return body
    }

    private fun checkLoginWithSocialToken(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 407)
        return body
    }

    /**
     * Passes 409 and returns Unit, so the logout handler carries no data.
     */
    private fun checkLogout(body: String) {
        val json = JSONObject(body)
        checkResponse(json, 409)
    }

    /**
     * Checks with 416, then maps reply keys onto User fields.
     */
    private fun parseUserProfile(body: String): User {
        val json = JSONObject(body)
        checkResponse(json, 416)
        // optString gives "" and optInt gives 0 for missing keys, so a reply with only user_name
        // yields a User with empty other strings and status 0.
        return User(
            userName = json.optString("user_name"),
            userEmail = json.optString("user_email"),
            userImage = json.optString("user_image"),
            emailVerificationStatus = json.optInt("email_verification_status"),
            phoneNumber = json.optString("phone_no"),
            countryCode = json.optString("country_code"),
            dob = json.optString("dob")
        )
    }

    /**
     * getString throws JSONException when "message" is absent, so this handler fails where
     * parseRideStatusMessage would return "".
     */
    private fun parseVerifyEmailMessage(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return json.getString("message")
    }

    /**
     * optString returns "" when "message" is missing, so a valid reply without it gives an empty
     * message.
     */
    private fun parseRideStatusMessage(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return json.optString("message")
    }

    /**
     * Passes 143 and returns Unit, so a successful locale change gives the caller no data.
     */
    private fun checkLocaleUpdate(body: String) {
        val json = JSONObject(body)
        checkResponse(json, 143)
    }

    private fun checkUnlinkSocialAccount(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return body
    }

    /**
     * Signup, partial update and image update each post to update_user_profile and each has its
     * own parser. All three pass 143 and return the raw body.
     */
    private fun checkSignupProfileUpdate(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return body
    }

    private fun checkPartialProfileUpdate(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return body
    }

    private fun checkImageUpdate(body: String): String {
        val json = JSONObject(body)
        checkResponse(json, 143)
        return body
    }

    /**
     * Passes 143 and returns Unit, matching the ApiHandler<Unit> of addEmergencyContacts.
     */
    private fun checkAddEmergencyContacts(body: String) {
        val json = JSONObject(body)
        checkResponse(json, 143)
    }
}
