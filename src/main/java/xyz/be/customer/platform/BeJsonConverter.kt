/*
 * Routes the JsonConverter contract to GsonUtils and turns a null serialization result into an
 * empty string.
 */
package xyz.be.customer.platform

import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.utils.JsonConverter

class BeJsonConverter : JsonConverter {
    override fun <T> fromJson(json: String, clazz: Class<T>): T? {
        return clazz.cast(GsonUtils.fromJson(json, clazz))
    }

    override fun toJson(obj: Any): String {
        return GsonUtils.toJson(obj) ?: ""
    }
}
