/*
 * Converts CancelOrderReasonRequest to and from a JSON object with Moshi, mapping each snake_case
 * key to a property. Reading walks the object once, holding each decoded value in a local plus a
 * flag recording whether its key appeared. It then builds the instance from order_id and copies
 * over only the fields that were present, so absent keys keep the defaults of
 * CancelOrderReasonRequest. Writing passes all fourteen keys to the writer in a fixed order. The
 * three delegate adapters come from the Moshi passed in and are shared by both directions.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
public class CancelOrderReasonRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CancelOrderReasonRequest>() {
    /**
     * Key order here fixes the index returned by selectName, so fromJson's when branches 0 to 13
     * must match it; for example "locale" is index 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_id", "access_token",
        "operator_token", "operator_id", "client_id", "app_version",
        "customer_package_name", "login_type", "device_type", "integrated", "locale",
        "user_identifier", "device_token", "is_delivery")

    /**
     * Non-nullable Int adapter, used for order_id and is_delivery; a JSON null for either is
     * rejected in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "orderId")

    /**
     * Shared by every nullable String field; the trailing name argument only labels the adapter
     * lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    /**
     * Boxed Int type, so a JSON null can decode to null for app_version, login_type, device_type
     * and integrated.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "appVersion")

    public override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("CancelOrderReasonRequest").append(')')
        }

    @Volatile
    private var constructorRef: Constructor<CancelOrderReasonRequest>? = null

    @Suppress("LongMethod")
    public override fun fromJson(reader: JsonReader): CancelOrderReasonRequest {
        // orderId starts null and stays null if the key never appears, which the constructor call
        // later turns into a missing-property error.
        var orderId: Int? = null
        var accessToken: String? = null
        // Each Set flag tells an explicit JSON null from an absent key: both leave the local null,
        // but only an explicit null overwrites the instance default.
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
        // No flag is needed here because a decoded is_delivery can never be null.
        var isDelivery: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the name is not in options; the name and its whole value are skipped, so
            // unknown keys are ignored rather than failing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A literal null for order_id fails here, before construction, with an error
                    // naming both the property and the JSON key.
                    orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
                            "order_id", reader)
                }
                1 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    accessTokenSet = true
                }
                2 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    operatorTokenSet = true
                }
                3 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    operatorIdSet = true
                }
                4 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    clientIdSet = true
                }
                5 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    appVersionSet = true
                }
                6 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    packageNameSet = true
                }
                7 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    loginTypeSet = true
                }
                8 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    deviceTypeSet = true
                }
                9 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    integratedSet = true
                }
                10 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    localeSet = true
                }
                11 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    userIdentifierSet = true
                }
                12 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    deviceTokenSet = true
                }
                13 -> {
                    // As with order_id, an explicit null is an error, while an absent key keeps
                    // the instance default.
                    isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
                            "is_delivery", reader)
                }
            }
        }
        reader.endObject()
        // Only properties present in the JSON overwrite the defaults of the new instance
        return CancelOrderReasonRequest(
            orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader)
        ).apply {
            if (accessTokenSet) this.accessToken = accessToken
            if (operatorTokenSet) this.operatorToken = operatorToken
            if (operatorIdSet) this.operatorId = operatorId
            if (clientIdSet) this.clientId = clientId
            if (appVersionSet) this.appVersion = appVersion
            if (packageNameSet) this.packageName = packageName
            if (loginTypeSet) this.loginType = loginType
            if (deviceTypeSet) this.deviceType = deviceType
            if (integratedSet) this.integrated = integrated
            if (localeSet) this.locale = locale
            if (userIdentifierSet) this.userIdentifier = userIdentifier
            if (deviceTokenSet) this.deviceToken = deviceToken
            // isDelivery is null only when the key was absent, so the elvis keeps the value set by
            // the constructor.
            this.isDelivery = isDelivery ?: this.isDelivery
        }
    }

    public override fun toJson(writer: JsonWriter, value: CancelOrderReasonRequest?) {
        // Null input is refused rather than written as JSON null; wrapping the adapter with
        // nullSafe() allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether those null entries appear in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("order_id")
        // orderId and isDelivery go through the non-null Int adapter, matching the null checks
        // applied on reading.
        intAdapter.toJson(writer, value.orderId)
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("operator_token")
        nullableStringAdapter.toJson(writer, value.operatorToken)
        writer.name("operator_id")
        nullableStringAdapter.toJson(writer, value.operatorId)
        writer.name("client_id")
        nullableStringAdapter.toJson(writer, value.clientId)
        writer.name("app_version")
        nullableIntAdapter.toJson(writer, value.appVersion)
        writer.name("customer_package_name")
        nullableStringAdapter.toJson(writer, value.packageName)
        writer.name("login_type")
        nullableIntAdapter.toJson(writer, value.loginType)
        writer.name("device_type")
        nullableIntAdapter.toJson(writer, value.deviceType)
        writer.name("integrated")
        nullableIntAdapter.toJson(writer, value.integrated)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.name("user_identifier")
        nullableStringAdapter.toJson(writer, value.userIdentifier)
        writer.name("device_token")
        nullableStringAdapter.toJson(writer, value.deviceToken)
        writer.name("is_delivery")
        intAdapter.toJson(writer, value.isDelivery)
        writer.endObject()
    }
}
