/*
 * Holds the shared fields sent with remote requests and maps each one to a snake_case JSON key for
 * Moshi. Annotation processing generates the matching adapter. The secondary constructor lets
 * subclasses start from an existing instance's values instead of repeating every argument.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is a mutable var, so a request can be filled in after it is built. isDelivery is
 * the only non-nullable field and defaults to 1. Among the Int? fields, appVersion defaults to
 * null and the others default to 0.
 */
@JsonClass(generateAdapter = true)
open class BaseRequest(
    @Json(name = "access_token") var accessToken: String? = null,
    @Json(name = "operator_token") var operatorToken: String? = null,
    @Json(name = "operator_id") var operatorId: String? = null,
    @Json(name = "client_id") var clientId: String? = null,
    @Json(name = "app_version") var appVersion: Int? = null,
    @Json(name = "customer_package_name") var packageName: String? = null,
    @Json(name = "login_type") var loginType: Int? = 0,
    @Json(name = "device_type") var deviceType: Int? = 0,
    @Json(name = "integrated") var integrated: Int? = 0,
    @Json(name = "locale") var locale: String? = "vi",
    @Json(name = "user_identifier") var userIdentifier: String? = null,
    @Json(name = "device_token") var deviceToken: String? = null,
    @Json(name = "is_delivery") var isDelivery: Int = 1,
) {
    // Copies every field except isDelivery, which falls back to its default.
    constructor(base: BaseRequest) : this(
        accessToken = base.accessToken,
        operatorToken = base.operatorToken,
        operatorId = base.operatorId,
        clientId = base.clientId,
        appVersion = base.appVersion,
        packageName = base.packageName,
        loginType = base.loginType,
        deviceType = base.deviceType,
        integrated = base.integrated,
        locale = base.locale,
        userIdentifier = base.userIdentifier,
        deviceToken = base.deviceToken,
    )
}
