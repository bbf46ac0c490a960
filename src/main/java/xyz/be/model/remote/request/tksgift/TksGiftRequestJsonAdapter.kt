/*
 * Converts TksGiftRequest to and from JSON objects whose snake_case keys are mapped to properties
 * by a fixed option table. fromJson reads keys in any order into local holders. It builds the
 * object from the three constructor values, then copies the other body properties only for keys
 * that appeared. toJson writes all sixteen keys in table order. The four value adapters come from
 * the Moshi instance, are created once per adapter and serve both directions. A missing or null
 * order_id or delivery_id, or a null is_delivery, ends reading with a JsonDataException from
 * Moshi's Util helpers.
 */
package xyz.be.model.remote.request.tksgift

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TksGiftRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TksGiftRequest>() {
    /**
     * selectName returns the index of a matched key in this list, so its order must match the when
     * branches in fromJson; for example "content" yields 2 and "is_delivery" yields 15.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_id", "delivery_id", "content", "access_token", "operator_token", "operator_id", "client_id", "app_version", "customer_package_name", "login_type", "device_type", "integrated", "locale", "user_identifier", "device_token", "is_delivery")
    
    /**
     * Non-null Long adapter shared by order_id and delivery_id in both directions; the name
     * argument labels the property in Moshi's error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "orderId")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "content")
    
    /**
     * javaObjectType asks for the boxed Integer, so a JSON null is read as null; intAdapter below
     * uses the primitive type and does not allow null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "appVersion")
    
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "isDelivery")
    
    @Volatile
    private var constructorRef: Constructor<TksGiftRequest>? = null
    
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("TksGiftRequest").append(')')
        }
    
    /**
     * Reads exactly one JSON object; beginObject fails if the reader is not at the start of an
     * object.
     */
    override fun fromJson(reader: JsonReader): TksGiftRequest {
        var orderId: Long? = null
        var deliveryId: Long? = null
        var content: String? = null
        var accessToken: String? = null
        // Each Set flag tells an absent key apart from one sent as null, so an explicit null still
        // overwrites the property's default in the copy step below.
        var accessTokenSet = false
        var operatorToken: String? = null
        var operatorTokenSet = false
        var operatorId: String? = null
        var operatorIdSet = false
        var clientId: String? = null
        var clientIdSet = false
        var appVersion: Int? = null
        var appVersionSet = false
        var packageName: String? = null
        var packageNameSet = false
        var loginType: Int? = null
        var loginTypeSet = false
        var deviceType: Int? = null
        var deviceTypeSet = false
        var integrated: Int? = null
        var integratedSet = false
        var locale: String? = null
        var localeSet = false
        var userIdentifier: String? = null
        var userIdentifierSet = false
        var deviceToken: String? = null
        var deviceTokenSet = false
        // No flag here because this key can't hold null, so a null holder already means the key
        // was absent.
        var isDelivery: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their whole values, nested objects included, are skipped so
                    // the reader stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws unexpectedNull at once; a key that never appears is
                // caught later by missingProperty when the result is built.
                0 -> orderId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
                    "order_id", reader)
                1 -> deliveryId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deliveryId",
                    "delivery_id", reader)
                2 -> content = nullableStringAdapter.fromJson(reader)
                3 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    accessTokenSet = true
                }
                4 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    operatorTokenSet = true
                }
                5 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    operatorIdSet = true
                }
                6 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    clientIdSet = true
                }
                7 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    appVersionSet = true
                }
                8 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    packageNameSet = true
                }
                9 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    loginTypeSet = true
                }
                10 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    deviceTypeSet = true
                }
                11 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    integratedSet = true
                }
                12 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    localeSet = true
                }
                13 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    userIdentifierSet = true
                }
                14 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    deviceTokenSet = true
                }
                15 -> isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
                    "is_delivery", reader)
                else -> {
                }
            }
        }
        // endObject must follow the loop before building, so the reader is left past the closing
        // brace.
        reader.endObject()
        // Only orderId, deliveryId and content go through the constructor; if a key repeats, the
        // last value read wins.
        val result = TksGiftRequest(
            orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
            deliveryId = deliveryId ?: throw Util.missingProperty("deliveryId", "delivery_id", reader),
            content = content
        )
        // Body properties are only overwritten when present in the JSON, otherwise they keep their defaults.
        if (accessTokenSet) result.accessToken = accessToken
        if (operatorTokenSet) result.operatorToken = operatorToken
        if (operatorIdSet) result.operatorId = operatorId
        if (clientIdSet) result.clientId = clientId
        if (appVersionSet) result.appVersion = appVersion
        if (packageNameSet) result.packageName = packageName
        if (loginTypeSet) result.loginType = loginType
        if (deviceTypeSet) result.deviceType = deviceType
        if (integratedSet) result.integrated = integrated
        if (localeSet) result.locale = locale
        if (userIdentifierSet) result.userIdentifier = userIdentifier
        if (deviceTokenSet) result.deviceToken = deviceToken
        // isDelivery is null only when is_delivery was absent, because a JSON null already threw
        // above, so in that case the elvis keeps the property's existing value.
        result.isDelivery = isDelivery ?: result.isDelivery
        return result
    }
    
    /**
     * Writes every property, nulls included, in the option table's order; whether null pairs reach
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TksGiftRequest?) {
        if (value_ == null) {
            // A null root value is rejected here; wrapping the adapter with nullSafe() writes JSON
            // null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_id")
        longAdapter.toJson(writer, value_.orderId)
        writer.name("delivery_id")
        longAdapter.toJson(writer, value_.deliveryId)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value_.accessToken)
        writer.name("operator_token")
        nullableStringAdapter.toJson(writer, value_.operatorToken)
        writer.name("operator_id")
        nullableStringAdapter.toJson(writer, value_.operatorId)
        writer.name("client_id")
        nullableStringAdapter.toJson(writer, value_.clientId)
        writer.name("app_version")
        nullableIntAdapter.toJson(writer, value_.appVersion)
        writer.name("customer_package_name")
        nullableStringAdapter.toJson(writer, value_.packageName)
        writer.name("login_type")
        nullableIntAdapter.toJson(writer, value_.loginType)
        writer.name("device_type")
        nullableIntAdapter.toJson(writer, value_.deviceType)
        writer.name("integrated")
        nullableIntAdapter.toJson(writer, value_.integrated)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value_.locale)
        writer.name("user_identifier")
        nullableStringAdapter.toJson(writer, value_.userIdentifier)
        writer.name("device_token")
        nullableStringAdapter.toJson(writer, value_.deviceToken)
        writer.name("is_delivery")
        // is_delivery goes through the primitive Int adapter, so it is always written as a number.
        intAdapter.toJson(writer, value_.isDelivery)
        writer.endObject()
    }
}
