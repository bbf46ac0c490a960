/*
 * Copies device identifiers into a caller-owned request parameter map: the advertising ID, under a
 * fixed or caller-chosen key, and the AppsFlyer UID.
 */
package xyz.be.customer.utils

import android.content.Context
import com.appsflyer.AppsFlyerLib
import xyz.be.common.AppEnvironment

object ParamUtils {
    @JvmStatic
    fun addAdvertisingId(params: HashMap<String, Any>) {
        val id = AppEnvironment.advertisingId
        // An empty ID writes nothing, so any entry already under the key stays untouched.
        if (id.isNotEmpty()) {
            params["advertising_id"] = id
        }
    }
    @JvmStatic
    fun putAdvertisingIdByField(
        params: HashMap<String, Any>,
        fieldName: String
    ) {
        val id = AppEnvironment.advertisingId
        if (id.isNotEmpty()) {
            params[fieldName] = id
        }
    }

    @JvmStatic
    fun putAdvertisingIdWithKey(params: HashMap<String, Any>, fieldName: String) {
        val id = AppEnvironment.advertisingId
        if (id.isNotEmpty()) {
            params[fieldName] = id
        }
    }

    @JvmStatic
    fun addAppsFlyerId(context: Context?, params: HashMap<String, Any>) {
        context?.let {
            // A null UID is stored as an empty string. A null context writes nothing.
            val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(it) ?: ""
            params["appsflyer_id"] = appsFlyerId
        }
    }
}
