/*
 * Accumulates client details into one JSONObject through chainable add calls. Each call writes
 * into the same json field and returns the collector. Because put replaces existing keys,
 * repeating an add just overwrites the same values. toJson applies all five groups, with the
 * location nested, and returns that same object, so adds made afterwards still change what the
 * caller holds.
 */
package xyz.be.data.remote.service

import org.json.JSONObject

import xyz.be.data.remote.ClientInfo

class ClientJsonCollector(private val clientInfo: ClientInfo) {

    /**
     * This object is shared and mutable: getJson and toJson hand out the instance itself, not a
     * copy.
     */
    private val json = JSONObject()

    fun addAppInfo() = apply {
        json.apply {
            put("locale", clientInfo.locale)
            put("version", clientInfo.appVersionName)
            put("app_version", clientInfo.appVersionCode.toString())
            put("os_version", clientInfo.osVersionCode.toString())
            put("device_type", clientInfo.deviceType)
            put("device_name", clientInfo.deviceName)
            put("customer_package_name", clientInfo.appPackageName)
        }
    }

    fun addAuthInfo() = apply {
        json.apply {
            put("client_id", clientInfo.clientId)
            put("access_token", clientInfo.accessToken)
            put("device_token", clientInfo.deviceToken)
            put("operator_token", clientInfo.operatorToken)
            put("login_type", clientInfo.loginType.toString())
        }
    }

    // flat puts the coordinates at the top level instead of under "location"
    fun addLocation(flat: Boolean = false) = apply {
        if (flat) {
            json.apply {
                put("latitude", clientInfo.userLatitude)
                put("longitude", clientInfo.userLongitude)
            }
        } else {
            json.apply {
                // A new nested object is created on each call, replacing any earlier location
                // value.
                put("location", JSONObject().apply {
                    put("latitude", clientInfo.userLatitude)
                    put("longitude", clientInfo.userLongitude)
                })
            }
        }
    }

    fun addNetworkInfo() = apply {
        json.apply {
            put("network_info", JSONObject().apply {
                put("provider", clientInfo.networkProvider)
                put("network_type", clientInfo.networkType)
            })
        }
    }

    fun addDeviceIds() = apply {
        json.apply {
            put("ad_id", clientInfo.advertisingId)
            put("unique_device_id", clientInfo.deviceId)
        }
    }

    /**
     * The five groups write disjoint keys, so the call order here does not change the output.
     */
    fun toJson(): JSONObject{
        return addAuthInfo()
            .addAppInfo()
            .addDeviceIds()
            .addNetworkInfo()
            .addLocation()
            .getJson()
    }

    /**
     * Nests the client info object (ClientInfo.toJson) under client_info.
     */
    fun addClientInfo() = apply { json.put("client_info", clientInfo.toJson()) }

    fun getJson() = json
}
