/*
 * Converts RecipientDeleteFormRequest to and from JSON. fromJson decodes each key into a local by
 * its index in options. It then builds the request from status and copies over only the base
 * fields that were present. toJson writes status followed by every base field. status is the one
 * required key, so options, the when branches and the toJson key names must stay in step for that
 * check to apply to the right key.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipientDeleteFormRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecipientDeleteFormRequest>() {
    /**
     * Index 0 is status and 1 to 13 are the base fields; the when in fromJson relies on these
     * positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "access_token",
        "operator_token", "operator_id", "client_id", "app_version", "customer_package_name",
        "login_type", "device_type", "integrated", "locale", "user_identifier", "device_token",
        "is_delivery")

    /**
     * Primitive int adapter shared by status and is_delivery, both non-null properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "status")

    /**
     * Nullable adapter shared by every base string field, so a JSON null decodes to null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "accessToken")

    /**
     * Boxed Int lets app_version, login_type, device_type and integrated decode JSON null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "appVersion")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("RecipientDeleteFormRequest").append(')')
    }

    /**
     * status must be present and non-null. An explicit null fails at once with unexpectedNull, and
     * a missing key fails with missingProperty after the whole object is read. For example,
     * {"status": 2} succeeds with every base field left as constructed, while {} throws.
     */
    override fun fromJson(reader: JsonReader): RecipientDeleteFormRequest {
        // Held as Int? so that null can mean the key never appeared.
        var status: Int? = null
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
        // Presence flags let an explicit null clear a base field while a missing key leaves the
        // constructed value.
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

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                1 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    accessTokenSet = true
                }
                2 -> {
                    operatorToken = stringAdapter.fromJson(reader)
                    operatorTokenSet = true
                }
                3 -> {
                    operatorId = stringAdapter.fromJson(reader)
                    operatorIdSet = true
                }
                4 -> {
                    clientId = stringAdapter.fromJson(reader)
                    clientIdSet = true
                }
                5 -> {
                    appVersion = integerAdapter.fromJson(reader)
                    appVersionSet = true
                }
                6 -> {
                    packageName = stringAdapter.fromJson(reader)
                    packageNameSet = true
                }
                7 -> {
                    loginType = integerAdapter.fromJson(reader)
                    loginTypeSet = true
                }
                8 -> {
                    deviceType = integerAdapter.fromJson(reader)
                    deviceTypeSet = true
                }
                9 -> {
                    integrated = integerAdapter.fromJson(reader)
                    integratedSet = true
                }
                10 -> {
                    locale = stringAdapter.fromJson(reader)
                    localeSet = true
                }
                11 -> {
                    userIdentifier = stringAdapter.fromJson(reader)
                    userIdentifierSet = true
                }
                12 -> {
                    deviceToken = stringAdapter.fromJson(reader)
                    deviceTokenSet = true
                }
                // No flag is needed: a null is rejected, so null here only means is_delivery was
                // absent.
                13 -> isDelivery = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed name and value together, which keeps the reader
                    // positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The missing-status check runs only here, after the full object, so key order in the
        // input does not matter; the default baseRequest goes to the superclass.
        val result = RecipientDeleteFormRequest(
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
        // Each base field is assigned only if its key appeared, even when the value was null.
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
        // Falls back to the constructed isDelivery when the key was absent.
        result.isDelivery = isDelivery ?: result.isDelivery
        return result
    }

    /**
     * Writes status first and then all 13 base keys. A null request throws; nullSafe() is the
     * wrapper that writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: RecipientDeleteFormRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        // status is a non-null Int, so it is always written as a number.
        intAdapter.toJson(writer, value_.status)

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

        writer.name("is_delivery")
        intAdapter.toJson(writer, value_.isDelivery)

        writer.endObject()
    }
}
