/*
 * Maps SenderCreateFormRequest to and from JSON using Moshi's streaming reader and writer. The
 * seven sender fields are read into locals and passed to the constructor. The inherited request
 * fields are applied afterwards, and only when their keys were seen. toJson emits all twenty keys
 * in the order of the options table. Delegate adapters for String, Double, Int and int are
 * resolved once, when the adapter is built, and reused for every call.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi builds this with its own instance, which serves only to resolve the four delegate
 * adapters.
 */
class SenderCreateFormRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SenderCreateFormRequest>() {
    /**
     * Twenty keys: indices 0 to 6 are the sender fields and 7 to 19 the inherited fields. Each
     * index must match its branch in fromJson; for example, "from_latitude" is 5 and "is_delivery"
     * is 19.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sender_note", "sender_name",
            "sender_phone", "from_address", "from_address_note", "from_latitude", "from_longitude",
            "access_token", "operator_token", "operator_id", "client_id", "app_version",
            "customer_package_name", "login_type", "device_type", "integrated", "locale",
            "user_identifier", "device_token", "is_delivery")

    /**
     * One String adapter serves all thirteen nullable String keys, whatever name is passed at
     * lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sender_note")

    /**
     * Boxed Double, so each coordinate can be null; latitude and longitude share it.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "from_latitude")

    /**
     * Boxed Integer shared by app_version, login_type, device_type and integrated, so each of them
     * may be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "appVersion")

    /**
     * Primitive int for is_delivery alone; it never hands back a JSON null as a value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "isDelivery")

    /**
     * Loops over the object's entries once. Key order does not matter, a later duplicate wins, and
     * unlisted keys are discarded.
     */
    override fun fromJson(reader: JsonReader): SenderCreateFormRequest {
        // The seven constructor values start as null, so a key missing from the JSON becomes a
        // null property.
        var senderNote: String? = null
        var senderName: String? = null
        var senderPhone: String? = null
        var fromAddress: String? = null
        var fromAddressNote: String? = null
        var fromLatitude: Double? = null
        var fromLongitude: Double? = null
        var accessToken: String? = null
        // Presence flag. It tells a key sent as null, which clears the inherited field, apart from
        // a key never sent, which keeps what construction set.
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
        // Stays null only when the key is missing, because the read below either yields an Int or
        // throws.
        var isDelivery: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The result is the key's index into options, or -1 for a name the table does not
            // list.
            when (reader.selectName(options)) {
                0 -> {
                    senderNote = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    senderName = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    senderPhone = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    fromAddress = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    fromAddressNote = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    // A null coordinate stays null instead of becoming 0.0.
                    fromLatitude = nullableDoubleAdapter.fromJson(reader)
                }
                6 -> {
                    fromLongitude = nullableDoubleAdapter.fromJson(reader)
                }
                7 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    accessToken_set = true
                }
                8 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    operatorToken_set = true
                }
                9 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    operatorId_set = true
                }
                10 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    clientId_set = true
                }
                11 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    appVersion_set = true
                }
                12 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    packageName_set = true
                }
                13 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    loginType_set = true
                }
                14 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    deviceType_set = true
                }
                15 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    integrated_set = true
                }
                16 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    locale_set = true
                }
                17 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    userIdentifier_set = true
                }
                18 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    deviceToken_set = true
                }
                19 -> {
                    // A null value for is_delivery is an error here, reported with the Kotlin name
                    // isDelivery and the JSON name is_delivery.
                    isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isDelivery", "is_delivery", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown name is still pending after selectName, so it is skipped first
                    // and then its value; otherwise the next read would land on the wrong token.
                    reader.skipValue()
                }
            }
        }
        // Closes the object so the reader is positioned past it.
        reader.endObject()
        // The sender fields go through the constructor. baseRequest is left at its default, and
        // the remaining fields are assigned below.
        val result = SenderCreateFormRequest(
            sender_note = senderNote,
            sender_name = senderName,
            sender_phone = senderPhone,
            from_address = fromAddress,
            from_address_note = fromAddressNote,
            from_latitude = fromLatitude,
            from_longitude = fromLongitude
        )
        // Worked case: {"sender_name":"A","from_latitude":1.5,"device_token":null} builds the
        // request with sender_name "A" and from_latitude 1.5, then sets deviceToken to null.
        // accessToken and every other unsent field keep their constructed values.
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
        // Falls back to the current value when the key never appeared, leaving the constructed
        // default in place.
        result.isDelivery = isDelivery ?: result.isDelivery
        return result
    }

    /**
     * Emits every key, sender fields first. A null property reaches the output only if the writer
     * serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value_: SenderCreateFormRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sender_note")
        nullableStringAdapter.toJson(writer, value_.sender_note)
        writer.name("sender_name")
        nullableStringAdapter.toJson(writer, value_.sender_name)
        writer.name("sender_phone")
        nullableStringAdapter.toJson(writer, value_.sender_phone)
        writer.name("from_address")
        nullableStringAdapter.toJson(writer, value_.from_address)
        writer.name("from_address_note")
        nullableStringAdapter.toJson(writer, value_.from_address_note)
        writer.name("from_latitude")
        // The coordinates pass through the Double adapter. A NaN or infinite value makes a
        // non-lenient writer throw instead of writing a number.
        nullableDoubleAdapter.toJson(writer, value_.from_latitude)
        writer.name("from_longitude")
        nullableDoubleAdapter.toJson(writer, value_.from_longitude)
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
        // Written with the same primitive int adapter that fromJson reads it with.
        intAdapter.toJson(writer, value_.isDelivery)
        writer.endObject()
    }

    /**
     * 45 is the string's exact length: 21 for the prefix, 23 for "SenderCreateFormRequest" and 1
     * for ")".
     */
    override fun toString() = buildString(45) {
        append("GeneratedJsonAdapter(").append("SenderCreateFormRequest").append(')')
    }
}
