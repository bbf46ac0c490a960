/*
 * Reads and writes a ShopClubRegisterRequest as a JSON object with snake_case keys, using Moshi.
 * fromJson accepts keys in any order by matching each name against the options table and
 * dispatching on its index, and it skips unknown keys. Three fields are required and go through
 * the constructor. The other fields are mutable properties set afterwards, and only when their key
 * actually appeared, so absent keys keep the class defaults. toJson always writes all sixteen keys
 * in a fixed order.
 */
package xyz.be.model.remote.request.shopclub.register

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class ShopClubRegisterRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShopClubRegisterRequest>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson depend on that
     * order; for example "access_token" is 3 and "is_delivery" is 15. Adding or reordering a key
     * means updating the matching branch index too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("seller_club_name",
        "registered_category", "registered_order_frequency", "access_token", "operator_token",
        "operator_id", "client_id", "app_version", "customer_package_name", "login_type",
        "device_type", "integrated", "locale", "user_identifier", "device_token", "is_delivery")

    /**
     * One non-null String adapter serves both seller_club_name and registered_order_frequency; the
     * trailing name only labels this property in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "sellerClubName")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "registeredCategory")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "accessToken")

    /**
     * javaObjectType asks for boxed Integer so a JSON null can be read as Kotlin null for the
     * optional numeric fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "appVersion")

    /**
     * Uses the primitive int type, so this adapter is for the non-null is_delivery value only.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "isDelivery")

    @Volatile
    private var constructorRef: Constructor<ShopClubRegisterRequest>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ShopClubRegisterRequest").append(')')
    }

    /**
     * Makes a single pass over the object's keys and collects the values into locals. It then
     * checks the required fields, builds the object and applies the optional values that were
     * present.
     */
    override fun fromJson(reader: JsonReader): ShopClubRegisterRequest {
        reader.beginObject()
        var sellerClubName: String? = null
        var registeredCategory: List<String>? = null
        var registeredOrderFrequency: String? = null
        var accessToken: String? = null
        // Each Set flag separates "key absent" from "key present with null": an explicit null
        // still overwrites the property with null, while an absent key leaves the constructor's
        // default.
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
        // There is no flag here; a null value after the loop means the key never appeared, which
        // is handled by the fallback at the end.
        var isDelivery: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Required field: an explicit JSON null fails at once with unexpectedNull,
                    // which names both the Kotlin property and the JSON key.
                    sellerClubName = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("sellerClubName",
                        "seller_club_name", reader)
                }

                1 -> {
                    registeredCategory = listOfStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("registeredCategory",
                        "registered_category", reader)
                }

                2 -> {
                    registeredOrderFrequency = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("registeredOrderFrequency",
                        "registered_order_frequency", reader)
                }

                3 -> {
                    // No null check, since the property accepts null; the flag records that the
                    // key was seen.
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

                15 -> {
                    isDelivery = intAdapter.fromJson(reader)
                    // Rejects a null is_delivery even though the key was present, matching the
                    // non-null property type.
                    if (isDelivery == null) {
                        throw Util.unexpectedNull("isDelivery",
                            "is_delivery", reader)
                    }
                }

                -1 -> {
                    // Unknown keys (index -1) are discarded together with their whole value,
                    // nested objects included, so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required-field checks run only after the whole object is consumed. A required key that
        // never appeared raises missingProperty, which is a different error from an explicit null.
        reader.endObject()
        if (sellerClubName == null) {
            throw Util.missingProperty("sellerClubName",
                "seller_club_name", reader)
        }
        if (registeredCategory == null) {
            throw Util.missingProperty("registeredCategory",
                "registered_category", reader)
        }
        if (registeredOrderFrequency == null) {
            throw Util.missingProperty("registeredOrderFrequency",
                "registered_order_frequency", reader)
        }
        // Only the three required values are constructor parameters; everything else is assigned
        // afterwards as a property.
        val result = ShopClubRegisterRequest(
            sellerClubName = sellerClubName,
            registeredCategory = registeredCategory,
            registeredOrderFrequency = registeredOrderFrequency
        )
        // Optional values are applied only when their key was read, e.g. {"locale": null} sets
        // locale to null, but omitting locale keeps whatever default the class gives it.
        if (accessTokenSet) {
            result.accessToken = accessToken
        }
        if (operatorTokenSet) {
            result.operatorToken = operatorToken
        }
        if (operatorIdSet) {
            result.operatorId = operatorId
        }
        if (clientIdSet) {
            result.clientId = clientId
        }
        if (appVersionSet) {
            result.appVersion = appVersion
        }
        if (packageNameSet) {
            result.packageName = packageName
        }
        if (loginTypeSet) {
            result.loginType = loginType
        }
        if (deviceTypeSet) {
            result.deviceType = deviceType
        }
        if (integratedSet) {
            result.integrated = integrated
        }
        if (localeSet) {
            result.locale = locale
        }
        if (userIdentifierSet) {
            result.userIdentifier = userIdentifier
        }
        if (deviceTokenSet) {
            result.deviceToken = deviceToken
        }
        // If is_delivery was absent, isDelivery is still null here and the property keeps its
        // existing default; otherwise the parsed int replaces it.
        result.isDelivery = isDelivery ?: result.isDelivery
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ShopClubRegisterRequest?) {
        // This adapter refuses a null root value; callers that need to write null must wrap it
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the same order on every call, and null optional values are
        // passed to the nullable adapters. Whether they appear as JSON null depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("seller_club_name")
        stringAdapter.toJson(writer, value_.sellerClubName)
        writer.name("registered_category")
        listOfStringAdapter.toJson(writer, value_.registeredCategory)
        writer.name("registered_order_frequency")
        stringAdapter.toJson(writer, value_.registeredOrderFrequency)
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
        intAdapter.toJson(writer, value_.isDelivery)
        writer.endObject()
    }
}
