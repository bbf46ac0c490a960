/*
 * Converts RecipientVerifyFormRequest to and from a JSON object with Moshi. fromJson walks the
 * object's keys once and maps each one through the options table to a local variable. It then
 * builds the request from recipient_note and copies onto it only those inherited fields whose keys
 * actually appeared. toJson writes every field back under the same key names, in the same fixed
 * order as the table. The three delegate adapters are fetched from Moshi once, at construction,
 * and every field of their type shares them.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi passes its own instance here, and the adapter uses it only to look up the delegate
 * adapters in the field initialisers below.
 */
class RecipientVerifyFormRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecipientVerifyFormRequest>() {
    /**
     * Key table for selectName. The position of each name is its branch number in fromJson, so
     * inserting or reordering a name means renumbering the when branches. For example,
     * "app_version" sits at index 5 and "is_delivery" at 13.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("afsk", "access_token",
            "operator_token", "operator_id", "client_id", "app_version", "customer_package_name",
            "login_type", "device_type", "integrated", "locale", "user_identifier", "device_token",
            "is_delivery")

    /**
     * Every nullable String key shares this one instance, not just recipient_note, whatever name
     * string is passed to the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "recipient_note")

    /**
     * Uses the boxed Integer type, so a JSON null reads as a Kotlin null. It serves app_version,
     * login_type, device_type and integrated.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "appVersion")

    /**
     * Uses the primitive int type and serves is_delivery alone. It yields a non-null Int and does
     * not accept a JSON null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "isDelivery")

    /**
     * Reads one JSON object. Keys may arrive in any order, a repeated key overwrites the earlier
     * value, and keys not in options are dropped.
     */
    override fun fromJson(reader: JsonReader): RecipientVerifyFormRequest {
        var recipientNote: String? = null
        var accessToken: String? = null
        // Each _set flag records that its key was present, even with a null value. A missing key
        // therefore leaves the field as the new object had it, while an explicit null overwrites
        // it with null.
        var accessToken_set = false
        var operatorToken: String? = null
        var operatorToken_set = false
        var operatorId: String? = null
        var operatorId_set = false
        var clientId: String? = null
        var clientId_set = false
        var appVersion: Int? = null
        var appVersion_set = false
        var packageName: String? = null
        var packageName_set = false
        var loginType: Int? = null
        var loginType_set = false
        var deviceType: Int? = null
        var deviceType_set = false
        var integrated: Int? = null
        var integrated_set = false
        var locale: String? = null
        var locale_set = false
        var userIdentifier: String? = null
        var userIdentifier_set = false
        var deviceToken: String? = null
        var deviceToken_set = false
        // This one has no flag, because the read below never yields null. A null here can only
        // mean the key was absent.
        var isDelivery: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the table does not list
            // the key.
            when (reader.selectName(options)) {
                0 -> {
                    // recipient_note is a constructor parameter, so an absent key simply passes
                    // null and no presence flag is needed.
                    recipientNote = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    accessToken_set = true
                }
                2 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    operatorToken_set = true
                }
                3 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    operatorId_set = true
                }
                4 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    clientId_set = true
                }
                5 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    appVersion_set = true
                }
                6 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    packageName_set = true
                }
                7 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    loginType_set = true
                }
                8 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    deviceType_set = true
                }
                9 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    integrated_set = true
                }
                10 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    locale_set = true
                }
                11 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    userIdentifier_set = true
                }
                12 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    deviceToken_set = true
                }
                13 -> {
                    // A null is rejected with an error naming both the property and the JSON key,
                    // instead of being stored.
                    isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isDelivery", "is_delivery", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so the name and its value
                    // must both be skipped before the next key can be read.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object for any
        // enclosing adapter.
        reader.endObject()
        // Only recipient_note goes through the constructor. baseRequest takes its default
        // BaseRequest(), and the inherited fields are then assigned one by one.
        val result = RecipientVerifyFormRequest(
            recipient_note = recipientNote
        )
        // Example: {"afsk":"hi","locale":null} gives recipient_note "hi" and sets locale to null
        // because locale_set is true. accessToken and the other unsent fields stay as construction
        // left them.
        if (accessToken_set) {
            result.accessToken = accessToken
        }
        if (operatorToken_set) {
            result.operatorToken = operatorToken
        }
        if (operatorId_set) {
            result.operatorId = operatorId
        }
        if (clientId_set) {
            result.clientId = clientId
        }
        if (appVersion_set) {
            result.appVersion = appVersion
        }
        if (packageName_set) {
            result.packageName = packageName
        }
        if (loginType_set) {
            result.loginType = loginType
        }
        if (deviceType_set) {
            result.deviceType = deviceType
        }
        if (integrated_set) {
            result.integrated = integrated
        }
        if (locale_set) {
            result.locale = locale
        }
        if (userIdentifier_set) {
            result.userIdentifier = userIdentifier
        }
        if (deviceToken_set) {
            result.deviceToken = deviceToken
        }
        // When is_delivery was absent, the value from construction is written back unchanged;
        // otherwise the parsed Int replaces it.
        result.isDelivery = isDelivery ?: result.isDelivery
        return result
    }

    /**
     * Writes every property, including nulls handed to the writer. Whether a null name and value
     * pair reaches the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RecipientVerifyFormRequest?) {
        // A null request is refused here; callers that must write null wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The note goes out under "afsk", the same key fromJson maps to recipient_note, so reading
        // back what was written gives the same values.
        writer.name("afsk")
        nullableStringAdapter.toJson(writer, value_.recipient_note)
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
        // is_delivery is written through the primitive int adapter, matching the way fromJson
        // reads it.
        intAdapter.toJson(writer, value_.isDelivery)
        writer.endObject()
    }

    /**
     * The capacity 48 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 26 for the class name and 1 for the closing parenthesis.
     */
    override fun toString() = buildString(48) {
        append("GeneratedJsonAdapter(").append("RecipientVerifyFormRequest").append(')')
    }
}
