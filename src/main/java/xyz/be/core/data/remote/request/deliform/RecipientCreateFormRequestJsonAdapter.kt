/*
 * Converts RecipientCreateFormRequest to and from JSON. Reading walks the object once. It matches
 * each key to its index in options and decodes the value into a local with the adapter for its
 * type. Only after endObject does it build the request and copy the inherited base fields onto it.
 * Writing emits every recipient field and then every base field under fixed snake_case keys. The
 * options order, the when branches in fromJson and the key names in toJson must stay aligned, or
 * values land in the wrong property.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Uses the Moshi instance only to resolve the field adapters below when the adapter is
 * constructed.
 */
class RecipientCreateFormRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecipientCreateFormRequest>() {
    /**
     * Each position here is the value selectName returns: 0 to 7 are the recipient fields and 8 to
     * 20 the base request fields. The fromJson branches depend on this exact order, so inserting a
     * key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "recipient_note", "recipient_name", "recipient_phone", "to_address",
        "to_address_note", "to_latitude", "to_longitude", "afsk", "access_token", "operator_token",
        "operator_id", "client_id", "app_version", "customer_package_name", "login_type", "device_type",
        "integrated", "locale", "user_identifier", "device_token", "is_delivery")

    /**
     * One nullable String adapter serves every string field, so a JSON null decodes to null
     * instead of failing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "recipient_note")

    /**
     * The boxed Double type lets this adapter accept null for both coordinates.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "to_latitude")

    /**
     * Boxed Int for the nullable base integers: app_version, login_type, device_type and
     * integrated.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "appVersion")

    /**
     * Primitive int adapter used only for is_delivery, so that key must hold a number whenever it
     * is present.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "isDelivery")

    /**
     * Fixed debug label; 48 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("RecipientCreateFormRequest").append(')')
    }

    /**
     * Recipient fields that are absent or null both become null. Base fields keep what the
     * constructor left when their key is missing, but an explicit null overwrites them. For
     * example, {"locale": null} clears locale, while {} leaves it untouched. If a key repeats, the
     * last value wins.
     */
    override fun fromJson(reader: JsonReader): RecipientCreateFormRequest {
        var recipientNote: String? = null
        var recipientName: String? = null
        var recipientPhone: String? = null
        var toAddress: String? = null
        var toAddressNote: String? = null
        var toLatitude: Double? = null
        var toLongitude: Double? = null
        var afsk: String? = null
        var accessToken: String? = null
        var operatorToken: String? = null
        var operatorId: String? = null
        var clientId: String? = null
        var appVersion: Int? = null
        var packageName: String? = null
        var loginType: Int? = null
        var deviceType: Int? = null
        var integrated: Int? = null
        var locale: String? = null
        var userIdentifier: String? = null
        var deviceToken: String? = null
        var isDelivery: Int? = null
        // These flags record that a key was present at all, because a decoded null alone cannot
        // tell an explicit null from a missing key.
        var accessTokenSet = false
        var operatorTokenSet = false
        var operatorIdSet = false
        var clientIdSet = false
        var appVersionSet = false
        var packageNameSet = false
        var loginTypeSet = false
        var deviceTypeSet = false
        var integratedSet = false
        var localeSet = false
        var userIdentifierSet = false
        var deviceTokenSet = false

        // beginObject throws if the input is not a JSON object, and endObject below must balance
        // it before the result is built.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> recipientNote = stringAdapter.fromJson(reader)
                1 -> recipientName = stringAdapter.fromJson(reader)
                2 -> recipientPhone = stringAdapter.fromJson(reader)
                3 -> toAddress = stringAdapter.fromJson(reader)
                4 -> toAddressNote = stringAdapter.fromJson(reader)
                5 -> toLatitude = doubleAdapter.fromJson(reader)
                6 -> toLongitude = doubleAdapter.fromJson(reader)
                7 -> afsk = stringAdapter.fromJson(reader)
                8 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    accessTokenSet = true
                }
                9 -> {
                    operatorToken = stringAdapter.fromJson(reader)
                    operatorTokenSet = true
                }
                10 -> {
                    operatorId = stringAdapter.fromJson(reader)
                    operatorIdSet = true
                }
                11 -> {
                    clientId = stringAdapter.fromJson(reader)
                    clientIdSet = true
                }
                12 -> {
                    appVersion = integerAdapter.fromJson(reader)
                    appVersionSet = true
                }
                13 -> {
                    packageName = stringAdapter.fromJson(reader)
                    packageNameSet = true
                }
                14 -> {
                    loginType = integerAdapter.fromJson(reader)
                    loginTypeSet = true
                }
                15 -> {
                    deviceType = integerAdapter.fromJson(reader)
                    deviceTypeSet = true
                }
                16 -> {
                    integrated = integerAdapter.fromJson(reader)
                    integratedSet = true
                }
                17 -> {
                    locale = stringAdapter.fromJson(reader)
                    localeSet = true
                }
                18 -> {
                    userIdentifier = stringAdapter.fromJson(reader)
                    userIdentifierSet = true
                }
                19 -> {
                    deviceToken = stringAdapter.fromJson(reader)
                    deviceTokenSet = true
                }
                // is_delivery gets no flag: a null is rejected with unexpectedNull, which names
                // both the property and the JSON key. The local therefore stays null only when the
                // key is absent.
                20 -> isDelivery = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unmatched keys are skipped together with their value, so extra fields in the
                    // input do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // baseRequest is omitted, so its default value goes to the superclass constructor. The
        // assignments below then replace only the base fields that appeared in the JSON.
        val result = RecipientCreateFormRequest(
            recipient_note = recipientNote,
            recipient_name = recipientName,
            recipient_phone = recipientPhone,
            to_address = toAddress,
            to_address_note = toAddressNote,
            to_latitude = toLatitude,
            to_longitude = toLongitude,
            afsk = afsk
        )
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
        // Keeps the constructor's isDelivery when the key was missing; a body without is_delivery
        // leaves result.isDelivery as it was.
        result.isDelivery = isDelivery ?: result.isDelivery
        return result
    }

    /**
     * Writes all 21 keys in a fixed order, recipient fields first. Null values go through the
     * writer's null handling, so whether null keys appear depends on its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RecipientCreateFormRequest?) {
        // Rejecting null keeps the output always an object; nullSafe() is the wrapper that writes
        // a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("recipient_note")
        stringAdapter.toJson(writer, value_.recipient_note)

        writer.name("recipient_name")
        stringAdapter.toJson(writer, value_.recipient_name)

        writer.name("recipient_phone")
        stringAdapter.toJson(writer, value_.recipient_phone)

        writer.name("to_address")
        stringAdapter.toJson(writer, value_.to_address)

        writer.name("to_address_note")
        stringAdapter.toJson(writer, value_.to_address_note)

        writer.name("to_latitude")
        doubleAdapter.toJson(writer, value_.to_latitude)

        writer.name("to_longitude")
        doubleAdapter.toJson(writer, value_.to_longitude)

        writer.name("afsk")
        stringAdapter.toJson(writer, value_.afsk)

        // Base fields follow, read from the request's inherited properties.
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)

        writer.name("operator_token")
        stringAdapter.toJson(writer, value_.operatorToken)

        writer.name("operator_id")
        stringAdapter.toJson(writer, value_.operatorId)

        writer.name("client_id")
        stringAdapter.toJson(writer, value_.clientId)

        writer.name("app_version")
        integerAdapter.toJson(writer, value_.appVersion)

        // packageName is written under customer_package_name, matching index 13 of options; this
        // key differs from the property name.
        writer.name("customer_package_name")
        stringAdapter.toJson(writer, value_.packageName)

        writer.name("login_type")
        integerAdapter.toJson(writer, value_.loginType)

        writer.name("device_type")
        integerAdapter.toJson(writer, value_.deviceType)

        writer.name("integrated")
        integerAdapter.toJson(writer, value_.integrated)

        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)

        writer.name("user_identifier")
        stringAdapter.toJson(writer, value_.userIdentifier)

        writer.name("device_token")
        stringAdapter.toJson(writer, value_.deviceToken)

        // isDelivery is a non-null Int, so this key always carries a number.
        writer.name("is_delivery")
        intAdapter.toJson(writer, value_.isDelivery)

        writer.endObject()
    }
}
