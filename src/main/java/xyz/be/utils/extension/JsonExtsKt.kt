/*
 * Reads typed values, lists and nested objects out of org.json JSONObject and writes collections
 * back as JSONArray. Strict getters throw JSONException on a missing or wrongly typed key, while
 * the OrNull and OrDefault variants turn that into null or a fallback. Mapped variants run a
 * receiver lambda on each nested JSONObject.
 */
@file:JvmName("JsonExtsKt")

package xyz.be.utils.extension

import org.json.JSONArray
import org.json.JSONObject

/* --- Getters --- */
fun JSONObject.getStringOrNull(key: String): String? = if(has(key) && !isNull(key)) optString(key) else null
@JvmName("getStringOrNullOf")
fun getStringOrNull(json: JSONObject, key: String): String? = json.getStringOrNull(key)
fun JSONObject.optStringOrNull(key: String): String? = getStringOrNull(key)
fun JSONObject.getStringOrDefault(key: String, default: String = ""): String = if(isNull(key)) default else optString(key, default)
/**
 * optDouble still yields NaN when the value exists but is not a number.
 */
fun JSONObject.getDoubleOrNull(key: String): Double? = if(has(key) && !isNull(key)) optDouble(key) else null
/**
 * Unlike its siblings it skips the isNull check; getInt throws on JSON null or non-numeric text,
 * and runCatching turns that into null.
 */
fun JSONObject.getIntOrNull(key: String): Int? = if(has(key)) runCatching { getInt(key) }.getOrNull() else null
fun JSONObject.getLongOrNull(key: String): Long? = if(has(key) && !isNull(key)) optLong(key) else null
@JvmName("getIntOrNullOf")
fun getIntOrNull(json: JSONObject, key: String): Int? = json.getIntOrNull(key)
@JvmName("getDoubleOrNullOf")
fun getDoubleOrNull(json: JSONObject, key: String): Double? = json.getDoubleOrNull(key)

fun JSONObject.getList(key: String): List<Any> = buildList {
	val array = getJSONArray(key)
	repeat(array.length()) { this += array[it] }
}

inline fun <T> JSONObject.getListMapped(key: String, mapper: (JSONObject.() -> T)): List<T> = buildList {
	val array = getJSONArray(key)
	repeat(array.length()) { this += array.getJSONObject(it).mapper() }
}

fun JSONObject.getListOrNull(key: String): List<Any>? = runCatching { getList(key) }.getOrNull()

/**
 * runCatching also swallows exceptions thrown by the mapper, so one bad element makes the
 * whole list null.
 */
inline fun <T> JSONObject.getListMappedOrNull(key: String, mapper: (JSONObject.() -> T)): List<T>? = runCatching { getListMapped(key, mapper) }.getOrNull()

fun JSONObject.getStringMap(key: String): Map<String, String> = buildMap {
	val subObject = getJSONObject(key)
	subObject.keys().forEach { this[it] = subObject.getString(it) }
}

inline fun <T> JSONObject.getObjectMapped(key: String, mapper: JSONObject.() -> T): T = getJSONObject(key).mapper()

inline fun <T> JSONObject.getObjectOrNull(key: String, mapper: JSONObject.() -> T): T? = runCatching { getJSONObject(key).mapper() }.getOrNull()

@JvmName("getObjectOrNullOf")
inline fun <T> getObjectOrNull(json: JSONObject, key: String, mapper: JSONObject.() -> T): T? = json.getObjectOrNull(key, mapper)

@JvmName("getListMappedOf")
inline fun <T> getListMapped(json: JSONObject, key: String, mapper: JSONObject.() -> T): List<T> = json.getListMapped(key, mapper)

@JvmName("getListMappedOrNullOf")
inline fun <T> getListMappedOrNull(json: JSONObject, key: String, mapper: JSONObject.() -> T): List<T>? = json.getListMappedOrNull(key, mapper)

/* --- Adders --- */
fun JSONObject.putList(key: String, values: Collection<*>) {
	put(key, values.toJsonArray())
}

@JvmName("putListOf")
fun putList(json: JSONObject, key: String, values: Collection<*>) = json.putList(key, values)

inline fun <T> JSONObject.putListMapped(key: String, values: Collection<T>, transformer: (T) -> Any?) {
	put(key, values.toJsonArrayMapped(transformer))
}

@JvmName("putListMappedOf")
inline fun <T> putListMapped(json: JSONObject, key: String, values: Collection<T>, transformer: (T) -> Any?) = json.putListMapped(key, values, transformer)

/* --- JsonArray transformation --- */
fun Collection<*>.toJsonArray(): JSONArray = JSONArray().apply { forEach { put(it) } }

inline fun <T> Collection<T>.toJsonArrayMapped(transformer: (T) -> Any?): JSONArray = JSONArray().apply { forEach { put(transformer(it)) } }
