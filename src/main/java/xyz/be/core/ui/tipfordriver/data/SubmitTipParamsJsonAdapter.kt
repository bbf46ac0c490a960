/*
 * Reads and writes SubmitTipParams as one flat JSON object. The object holds both the tip fields
 * and the BaseRequest fields under snake_case keys. fromJson walks the object once and keeps each
 * value in a local variable. For the base fields it also keeps a flag that records whether the key
 * appeared. It then builds the object from the four constructor fields and assigns the base fields
 * afterwards. toJson writes all seventeen keys in a fixed order. The three delegate adapters are
 * fetched from Moshi once, at construction, and are shared by both directions.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SubmitTipParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubmitTipParams>() {
    /**
     * Key order matters because selectName returns the position of the matched key. So
     * "engagement_id" is 0, "tip_amount" is 1 and "is_delivery" is 16, and the when branches in
     * fromJson depend on these indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("engagement_id",
            "tip_amount", "tip_suggestion_id", "message", "access_token", "operator_token",
            "operator_id", "client_id", "app_version", "customer_package_name", "login_type",
            "device_type", "integrated", "locale", "user_identifier", "device_token", "is_delivery")

    /**
     * Used only for the non-null integers. A JSON null read through it gives null, which fromJson
     * turns into an unexpectedNull error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "engagementId")

    /**
     * Uses the boxed Integer type so that JSON null reads as Kotlin null. It is shared by
     * tipSuggestionId and every nullable integer base field.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "tipSuggestionId")

    /**
     * One nullable String adapter serves message and every string base field.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "message")

    public override fun fromJson(reader: JsonReader): SubmitTipParams {
        var engagementId: Int? = null
        var tipAmount: Int? = null
        var tipSuggestionId: Int? = null
        var message: String? = null
        var accessToken: String? = null
        var operatorToken: String? = null
        var operatorId: String? = null
        var clientId: String? = null
        var appVersion: Int? = null
        var customerPackageName: String? = null
        var loginType: Int? = null
        var deviceType: Int? = null
        var integrated: Int? = null
        var locale: String? = null
        var userIdentifier: String? = null
        var deviceToken: String? = null
        var isDelivery: Int? = null

        // These flags tell an absent key apart from a key present with a null value. An absent key
        // leaves the field as the freshly built object holds it, while an explicit null overwrites
        // it with null.
        var accessTokenSet: Boolean = false
        var operatorTokenSet: Boolean = false
        var operatorIdSet: Boolean = false
        var clientIdSet: Boolean = false
        var appVersionSet: Boolean = false
        var customerPackageNameSet: Boolean = false
        var loginTypeSet: Boolean = false
        var deviceTypeSet: Boolean = false
        var integratedSet: Boolean = false
        var localeSet: Boolean = false
        var userIdentifierSet: Boolean = false
        var deviceTokenSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null fails at once; a key that is absent is caught
                // only after the loop.
                0 -> engagementId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("engagementId", "engagement_id", reader)
                1 -> tipAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipAmount", "tip_amount", reader)
                // A null suggestion id and an absent one both end up as null, and the same holds
                // for message.
                2 -> tipSuggestionId = nullableIntAdapter.fromJson(reader)
                3 -> message = stringAdapter.fromJson(reader)
                4 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    accessTokenSet = true
                }
                5 -> {
                    operatorToken = stringAdapter.fromJson(reader)
                    operatorTokenSet = true
                }
                6 -> {
                    operatorId = stringAdapter.fromJson(reader)
                    operatorIdSet = true
                }
                7 -> {
                    clientId = stringAdapter.fromJson(reader)
                    clientIdSet = true
                }
                8 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    appVersionSet = true
                }
                9 -> {
                    customerPackageName = stringAdapter.fromJson(reader)
                    customerPackageNameSet = true
                }
                10 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    loginTypeSet = true
                }
                11 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    deviceTypeSet = true
                }
                12 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    integratedSet = true
                }
                13 -> {
                    locale = stringAdapter.fromJson(reader)
                    localeSet = true
                }
                14 -> {
                    userIdentifier = stringAdapter.fromJson(reader)
                    userIdentifierSet = true
                }
                15 -> {
                    deviceToken = stringAdapter.fromJson(reader)
                    deviceTokenSet = true
                }
                // Unlike the other base fields there is no flag here. A JSON null throws, and an
                // absent key is handled by the elvis fallback at the end.
                16 -> isDelivery = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isDelivery", "is_delivery", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unrecognised key is dropped together with its whole value, nested objects
                    // included, so extra fields do not make parsing fail.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // baseRequest is left to its default, so the base fields start as a fresh BaseRequest()
        // gives them. A missing engagement_id or tip_amount throws missingProperty here; for
        // example, input {"tip_amount": 5} fails on engagementId.
        val _result = SubmitTipParams(
            engagementId = engagementId ?: throw Util.missingProperty("engagementId", "engagement_id", reader),
            tipAmount = tipAmount ?: throw Util.missingProperty("tipAmount", "tip_amount", reader),
            tipSuggestionId = tipSuggestionId,
            message = message
        )
        // Each base field is assigned only when its key was read. So {"locale": null} sets locale
        // to null, but leaving locale out keeps the default.
        if (accessTokenSet) {
            _result.accessToken = accessToken
        }
        if (operatorTokenSet) {
            _result.operatorToken = operatorToken
        }
        if (operatorIdSet) {
            _result.operatorId = operatorId
        }
        if (clientIdSet) {
            _result.clientId = clientId
        }
        if (appVersionSet) {
            _result.appVersion = appVersion
        }
        if (customerPackageNameSet) {
            // The JSON key customer_package_name maps to the property packageName.
            _result.packageName = customerPackageName
        }
        if (loginTypeSet) {
            _result.loginType = loginType
        }
        if (deviceTypeSet) {
            _result.deviceType = deviceType
        }
        if (integratedSet) {
            _result.integrated = integrated
        }
        if (localeSet) {
            _result.locale = locale
        }
        if (userIdentifierSet) {
            _result.userIdentifier = userIdentifier
        }
        if (deviceTokenSet) {
            _result.deviceToken = deviceToken
        }
        // isDelivery falls back to its current value when the key was absent; a null read cannot
        // reach here because it would already have thrown.
        _result.isDelivery = isDelivery ?: _result.isDelivery
        return _result
    }

    /**
     * Writes every key, nullable ones included. Whether a null value is emitted or dropped is
     * decided by the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: SubmitTipParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output order follows the options list, but fromJson does not rely on it because it
        // matches keys by name.
        writer.beginObject()
        writer.name("engagement_id")
        intAdapter.toJson(writer, value_.engagementId)
        writer.name("tip_amount")
        intAdapter.toJson(writer, value_.tipAmount)
        writer.name("tip_suggestion_id")
        nullableIntAdapter.toJson(writer, value_.tipSuggestionId)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("operator_token")
        stringAdapter.toJson(writer, value_.operatorToken)
        writer.name("operator_id")
        stringAdapter.toJson(writer, value_.operatorId)
        writer.name("client_id")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("app_version")
        nullableIntAdapter.toJson(writer, value_.appVersion)
        writer.name("customer_package_name")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("login_type")
        nullableIntAdapter.toJson(writer, value_.loginType)
        writer.name("device_type")
        nullableIntAdapter.toJson(writer, value_.deviceType)
        writer.name("integrated")
        nullableIntAdapter.toJson(writer, value_.integrated)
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

    /**
     * 37 is the exact length of "GeneratedJsonAdapter(SubmitTipParams)", so the builder never
     * needs to grow.
     */
    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("SubmitTipParams").append(')') }
}
