/*
 * Helpers that read the server's common response envelope and turn ClientInfo into headers or
 * JSON. checkResponse ties the readers together by turning an unexpected result code into
 * BeApiErrorException.
 */
package xyz.be.data.remote.service

import org.json.JSONObject

import xyz.be.data.remote.ClientInfo
import xyz.be.utils.exception.BeApiErrorException

/**
 * flag wins over code when both exist, and a response with neither yields 0. getInt throws if the
 * value is not numeric.
 */
fun getResultCode(json: JSONObject): Int = when {
    json.has("flag") -> json.getInt("flag")
    json.has("code") -> json.getInt("code")
    else -> 0
}

/**
 * Keys are tried in the order error, message, error_message, and the first one present wins.
 */
fun getErrorMessage(json: JSONObject): String = when {
    json.has("error") -> json.getString("error")
    json.has("message") -> json.getString("message")
    json.has("error_message") -> json.getString("error_message")
    else -> ""
}

fun getTitle(json: JSONObject): String = when {
    json.has("title") -> json.getString("title")
    json.has("message_title") -> json.getString("message_title")
    else -> ""
}

fun ClientInfo.toHeaderMap() = mapOf(
    "access_token" to accessToken,
    "accept-language" to locale
)

/**
 * Unlike ClientJsonCollector.toJson, this leaves out client_id, access_token, operator_token,
 * os_version and device_name.
 */
fun ClientInfo.toJson() = JSONObject().apply {
    put("locale", locale)
    put("device_type", deviceType)
    put("app_version", appVersionCode.toString())
    put("unique_device_id", deviceId)
    put("device_token", deviceToken)
    put("login_type", loginType.toString())
    put("version", appVersionName)
    put("customer_package_name", appPackageName)

    put("location", JSONObject().apply {
        put("latitude", userLatitude)
        put("longitude", userLongitude)
    })

    put("network_info", JSONObject().apply {
        put("provider", networkProvider)
        put("network_type", networkType)
    })
    put("ad_id", advertisingId)
}

// Throws when the response's result code differs from the expected one
fun checkResponse(json: JSONObject, validCode: Int) {
    // Example with validCode 143: {"flag":143} passes. {"flag":143,"code":500} also passes,
    // because flag is read first. {"code":200,"error":"x"} throws with code 200 and message x.
    val code = getResultCode(json)
    if(code != validCode) {
        throw BeApiErrorException(getErrorMessage(json), code, getTitle(json), json.toString())
    }
}

@JvmName("checkResponseOf")
fun JSONObject.checkResponse(validCode: Int) = checkResponse(this, validCode)

@JvmName("toJsonOf")
fun toJson(clientInfo: ClientInfo) = clientInfo.toJson()

@JvmName("toHeaderMapOf")
fun toHeaderMap(clientInfo: ClientInfo) = clientInfo.toHeaderMap()
