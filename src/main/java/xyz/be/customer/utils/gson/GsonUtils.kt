/*
 * Holds one shared Gson, built once in the companion's init block. It wraps that Gson's
 * conversions in helpers that print any exception and return null instead of throwing. The builder
 * adds custom handling for search results, booleans, doubles, coupon and recommend-address
 * responses, string-keyed maps and region data. It also adds a factory that checks Kotlin non-null
 * properties after reading. Every helper goes through getGson, so a change to the builder affects
 * all callers.
 */
package xyz.be.customer.utils.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import retrofit.client.Response
import retrofit.mime.TypedByteArray
import java.lang.reflect.Type
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.datastructure.RegionData
import xyz.be.customer.newHome.model.RecommendAddressResponse
import xyz.be.customer.retrofit.model.PromoCouponResponse
import xyz.be.customer.utils.RegionDataTypeAdapter
import xyz.be.customer.utils.gson.adapter.BooleanTypeAdapter
import xyz.be.customer.utils.gson.adapter.CheckNullableTypeAdapterFactory
import xyz.be.customer.utils.gson.adapter.MapDeserializerDoubleAsIntFix
import xyz.be.customer.utils.gson.adapter.MapSerializerDoubleAsIntFix
import xyz.be.customer.utils.gson.adapter.PromCouponResponseTypeAdapter
import xyz.be.customer.utils.gson.adapter.RecommendAddressAdapter
import xyz.be.customer.utils.gson.adapter.SearchResultTypeAdapter

abstract class GsonUtils {
    companion object {
        /**
         * Assigned exactly once, by the init block below, before any companion member can be used.
         */
        private var gson: Gson
        private val reflectionUtils: KotlinReflectionUtils = KotlinReflectionUtils()

        @JvmStatic
        fun getGson(): Gson {
            return GsonUtils.gson
        }

        init {
            // In Kotlin, Boolean::class.java is the primitive boolean class, so the three Boolean
            // registrations cover both the primitive and boxed forms. Double has the same pairing
            // for serialization.
            gson = GsonBuilder()
                .registerTypeAdapter(SearchResult::class.java, SearchResultTypeAdapter())
                .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
                .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                .registerTypeAdapter(Double::class.javaObjectType, MapSerializerDoubleAsIntFix())
                .registerTypeAdapter( Double::class.javaPrimitiveType, MapSerializerDoubleAsIntFix())
                .registerTypeAdapter(PromoCouponResponse :: class.java, PromCouponResponseTypeAdapter())
                .registerTypeAdapter(object : TypeToken<HashMap<String, Any?>>() {}.type, MapDeserializerDoubleAsIntFix())
                .registerTypeAdapter(RecommendAddressResponse :: class.java, RecommendAddressAdapter())
                .registerTypeAdapterFactory(CheckNullableTypeAdapterFactory())
                .setExclusionStrategies(ExcludeAnnotationExclusionStrategy())
                .registerTypeAdapter(RegionData::class.java, RegionDataTypeAdapter())
                .create()
        }

        /**
         * Returns null for null or malformed input and also for any adapter failure, so callers
         * cannot tell a parse error from null JSON. [json] is the JSON text; repository results
         * typed Any? (a String body) are read through their text.
         */
        fun <T> fromJson(json: Any?, classOfT: Class<T>): T? {
            return try {
                getGson().fromJson(json?.toString(), classOfT)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun <T> fromJsonType(json: String?, typeOfT: Type?): T? {
            return try {
                getGson().fromJson<T>(json, typeOfT)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Reads the raw body bytes as UTF-8. A body that is not a TypedByteArray fails the cast
         * and, like a parse error, yields null.
         */
        fun <T> fromResponse(response: Response, classOfT: Class<T>): T? {
            return try {
                val bytes = (response.body as TypedByteArray).bytes
                val json = String(bytes, Charsets.UTF_8)
                getGson().fromJson(json, classOfT)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun <T> convert(any: Any, classOfT: Class<T>): T? {
            return try {
                // Round-trips through JSON text, so the result is a new instance of the target
                // class shaped by the registered adapters. For example, a Double field holding 3.0
                // is written as 3 on the way.
                getGson().fromJson(getGson().toJson(any), classOfT)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun toJson(src: Any?): String? {
            return try {
                getGson().toJson(src)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Pass the type when src is generic, such as a list of models, because its runtime class
         * alone does not carry the element type.
         */
        fun toJsonType(src: Any?, typeOfT: Type?): String? {
            return try {
                getGson().toJson(src, typeOfT)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
