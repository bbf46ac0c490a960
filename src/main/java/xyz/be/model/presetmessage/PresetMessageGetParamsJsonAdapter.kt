/*
 * Converts PresetMessageGetParams to and from a JSON object with snake_case keys using Moshi.
 * fromJson matches each key to a slot in options and decodes its value with one of the shared
 * child adapters. It then builds the object from the three required values and copies in only the
 * optional values that appeared, so constructor defaults survive absent keys. toJson writes all
 * sixteen keys in a fixed order through the same child adapters, which are built once in the
 * constructor and reused in both directions.
 */
package xyz.be.model.presetmessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetMessageGetParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<PresetMessageGetParams>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * branch numbers in fromJson; reordering or inserting a name would send values to the wrong
     * field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_type",
        "service_type",
        "client_info",
        "access_token",
        "operator_token",
        "operator_id",
        "client_id",
        "app_version",
        "customer_package_name",
        "login_type",
        "device_type",
        "integrated",
        "locale",
        "user_identifier",
        "device_token",
        "is_delivery"
    )

    /**
     * One non-null Int adapter is shared by user_type, service_type and is_delivery; a JSON null
     * for any of them is caught by the ?: throw in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "userType"
    )

    private val clientInfoAdapter: JsonAdapter<ClientInfo> =
        moshi.adapter(
            ClientInfo::class.java,
            emptySet(), "clientInfo"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(), "accessToken"
        )

    /**
     * Uses the boxed Integer type so that a JSON null decodes to null instead of failing; it
     * serves app_version, login_type, device_type and integrated.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(), "appVersion"
        )

    @Volatile
    private var constructorRef: Constructor<PresetMessageGetParams>? = null

    /**
     * Each optional field pairs a value with a Set flag so an explicit JSON null can be told apart
     * from an absent key: both leave the local null, but only an explicit null sets the flag and
     * later overwrites the default.
     */
    override fun fromJson(reader: JsonReader): PresetMessageGetParams {
        reader.beginObject()
        var userType: Int? = null
        var serviceType: Int? = null
        var clientInfo: ClientInfo? = null
        var accessToken: String? = null
        var accessTokenSet = 0
        var operatorToken: String? = null
        var operatorTokenSet = 0
        var operatorId: String? = null
        var operatorIdSet = 0
        var clientId: String? = null
        var clientIdSet = 0
        var appVersion: Int? = null
        var appVersionSet = 0
        var customerPackageName: String? = null
        var customerPackageNameSet = 0
        var loginType: Int? = null
        var loginTypeSet = 0
        var deviceType: Int? = null
        var deviceTypeSet = 0
        var integrated: Int? = null
        var integratedSet = 0
        var locale: String? = null
        var localeSet = 0
        var userIdentifier: String? = null
        var userIdentifierSet = 0
        var deviceToken: String? = null
        var deviceTokenSet = 0
        // isDelivery has no flag because it cannot be null, so its own null check does that job.
        var isDelivery: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its value, so extra fields in the
                    // JSON never cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A required value that is present but null fails here with unexpectedNull,
                    // while an absent one fails later with missingProperty; repeated keys simply
                    // overwrite, so the last occurrence wins.
                    userType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userType",
                        "user_type",
                        reader
                    )
                }

                1 -> {
                    serviceType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "serviceType",
                        "service_type",
                        reader
                    )
                }

                2 -> {
                    clientInfo = clientInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clientInfo",
                        "client_info",
                        reader
                    )
                }

                3 -> {
                    // The nullable adapter accepts null and the flag is set either way, so
                    // "access_token": null still replaces the default with null.
                    accessToken = nullableStringAdapter.fromJson(reader)
                    accessTokenSet = 1
                }

                4 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    operatorTokenSet = 1
                }

                5 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    operatorIdSet = 1
                }

                6 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    clientIdSet = 1
                }

                7 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    appVersionSet = 1
                }

                8 -> {
                    customerPackageName = nullableStringAdapter.fromJson(reader)
                    customerPackageNameSet = 1
                }

                9 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    loginTypeSet = 1
                }

                10 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    deviceTypeSet = 1
                }

                11 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    integratedSet = 1
                }

                12 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    localeSet = 1
                }

                13 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    userIdentifierSet = 1
                }

                14 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    deviceTokenSet = 1
                }

                15 -> {
                    // is_delivery is non-null when present yet optional overall: an absent key
                    // keeps the constructor default, as handled at the end of this method.
                    isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isDelivery",
                        "is_delivery",
                        reader
                    )
                }
            }
        }
        reader.endObject()

        // Construction waits until endObject so that every key has been seen before the required
        // checks run. For example, {"user_type":1,"service_type":2} with no client_info throws
        // missingProperty for clientInfo even though the other two values are set.
        val params: PresetMessageGetParams = PresetMessageGetParams(
            userType = userType ?: throw Util.missingProperty("userType", "user_type", reader),
            serviceType = serviceType ?: throw Util.missingProperty("serviceType", "service_type", reader),
            clientInfo = clientInfo ?: throw Util.missingProperty("clientInfo", "client_info", reader)
        )

        // Optional fields are applied only when present in the JSON, otherwise the defaults stay.
        if (accessTokenSet > 0) {
            params.accessToken = accessToken
        }
        if (operatorTokenSet > 0) {
            params.operatorToken = operatorToken
        }
        if (operatorIdSet > 0) {
            params.operatorId = operatorId
        }
        if (clientIdSet > 0) {
            params.clientId = clientId
        }
        if (appVersionSet > 0) {
            params.appVersion = appVersion
        }
        if (customerPackageNameSet > 0) {
            // The JSON key customer_package_name lands in the property packageName, the one place
            // where the key and the property name differ by more than case.
            params.packageName = customerPackageName
        }
        if (loginTypeSet > 0) {
            params.loginType = loginType
        }
        if (deviceTypeSet > 0) {
            params.deviceType = deviceType
        }
        if (integratedSet > 0) {
            params.integrated = integrated
        }
        if (localeSet > 0) {
            params.locale = locale
        }
        if (userIdentifierSet > 0) {
            params.userIdentifier = userIdentifier
        }
        if (deviceTokenSet > 0) {
            params.deviceToken = deviceToken
        }
        // Falls back to the value the constructor assigned, so a missing is_delivery leaves that
        // default in place.
        params.isDelivery = isDelivery ?: params.isDelivery

        return params
    }

    /**
     * A null value is rejected instead of written; callers that need null support wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: PresetMessageGetParams?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.name("service_type")
        intAdapter.toJson(writer, value.serviceType)
        writer.name("client_info")
        clientInfoAdapter.toJson(writer, value.clientInfo)
        writer.name("access_token")
        // Null optional values go through the nullable adapters as JSON null; whether the key then
        // appears depends on the writer's serializeNulls setting.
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

    override fun toString(): String {
        // The capacity of 44 equals the length of the result: 21 characters for the prefix, 22 for
        // the class name and one for the closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("PresetMessageGetParams").append(')')
        }
    }
}
