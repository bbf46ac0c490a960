/*
 * Converts PlanDetailRequest to and from JSON by walking a Moshi reader and writer field by field.
 * Reading matches each key against a fixed name table and decodes its value with one of four
 * delegate adapters. Each value is held in a local until the object closes; then the request is
 * built from the two required fields, and the optional inherited fields are copied onto it.
 * Writing emits every key in one fixed order, required ones first. The name table, the case
 * numbers in fromJson and the key list in toJson must stay in step.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PlanDetailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PlanDetailRequest>() {
    @Volatile
    private var constructorRef: Constructor<PlanDetailRequest>? = null

    /**
     * Key table for selectName: a key's position is its case number in fromJson, so "locale" at
     * position 11 lands in case 11. Inserting, removing or reordering an entry shifts every later
     * case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "client_info",
        "id",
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
        "is_delivery",
    )

    /**
     * Delegate adapters are looked up once, when this adapter is created, and reused for every
     * read and write.
     */
    private val clientInfoAdapter: JsonAdapter<ClientInfo> = moshi.adapter(ClientInfo::class.java, setOf(), "clientInfo")
    /**
     * Shared by id and is_delivery, the two integer keys that may not hold null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "id")
    /**
     * Shared by every optional string key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "accessToken")
    /**
     * javaObjectType gives the boxed Integer, so a JSON null decodes to null for app_version,
     * login_type, device_type and integrated.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(), "appVersion")

    override fun toString(): String = "GeneratedJsonAdapter(PlanDetailRequest)"

    override fun fromJson(reader: JsonReader): PlanDetailRequest {
        reader.beginObject()
        // Locals start as null so that, after the loop, a required key that never appeared can be
        // told apart from one that did.
        var id: Int? = null
        var accessToken: String? = null
        var operatorToken: String? = null
        var clientInfo: ClientInfo? = null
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
        // The _set flags separate an absent key from one present with an explicit null. Only keys
        // that were seen overwrite the value the new object starts with, so {"locale":null} clears
        // locale while leaving it out keeps the default. id, clientInfo and isDelivery need no
        // flag because a null for them is rejected.
        var accessToken_set = false
        var operatorToken_set = false
        var operatorId_set = false
        var clientId_set = false
        var appVersion_set = false
        var packageName_set = false
        var loginType_set = false
        var deviceType_set = false
        var integrated_set = false
        var locale_set = false
        var userIdentifier_set = false
        var deviceToken_set = false
        // Duplicate keys are not rejected: a later occurrence overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: both its name and its value are skipped so the reader stays
                    // lined up on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws here, while a missing client_info is only detected
                    // after the loop.
                    clientInfo = clientInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientInfo", "client_info", reader)
                }
                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                2 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    accessToken_set = true
                }
                3 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    operatorToken_set = true
                }
                4 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    operatorId_set = true
                }
                5 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    clientId_set = true
                }
                6 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    appVersion_set = true
                }
                7 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    packageName_set = true
                }
                8 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    loginType_set = true
                }
                9 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    deviceType_set = true
                }
                10 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    integrated_set = true
                }
                11 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    locale_set = true
                }
                12 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    userIdentifier_set = true
                }
                13 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    deviceToken_set = true
                }
                14 -> {
                    // is_delivery may be absent, but when present it must be a non-null integer.
                    isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
                }
            }
        }
        // Consumes the closing brace once hasNext reports no more keys.
        reader.endObject()
        // Only clientInfo and id go through the constructor, so baseRequest takes its default. A
        // body without "id" fails with missingProperty here even if every other key was read.
        return PlanDetailRequest(
            clientInfo = clientInfo ?: throw Util.missingProperty("clientInfo", "client_info", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
        ).apply {
            // The optional fields are assigned after construction onto inherited mutable
            // properties, each only when its key was seen.
            if (accessToken_set) {
                this.accessToken = accessToken
            }
            if (operatorToken_set) {
                this.operatorToken = operatorToken
            }
            if (operatorId_set) {
                this.operatorId = operatorId
            }
            if (clientId_set) {
                this.clientId = clientId
            }
            if (appVersion_set) {
                this.appVersion = appVersion
            }
            if (packageName_set) {
                this.packageName = packageName
            }
            if (loginType_set) {
                this.loginType = loginType
            }
            if (deviceType_set) {
                this.deviceType = deviceType
            }
            if (integrated_set) {
                this.integrated = integrated
            }
            if (locale_set) {
                this.locale = locale
            }
            if (userIdentifier_set) {
                this.userIdentifier = userIdentifier
            }
            if (deviceToken_set) {
                this.deviceToken = deviceToken
            }
            // An absent is_delivery leaves whatever value the new object already holds.
            this.isDelivery = isDelivery ?: this.isDelivery
        }
    }

    /**
     * Writes the keys in the same order as the name table, whatever order they arrived in.
     */
    override fun toJson(writer: JsonWriter, value_: PlanDetailRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The required fields go first, using the same adapters that reject null on read.
        writer.name("client_info")
        clientInfoAdapter.toJson(writer, value_.clientInfo)

        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        // Optional fields are always passed to the writer, even when null. Whether a null
        // name/value pair actually appears in the output follows the writer's serializeNulls
        // setting.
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
        // is_delivery goes through the non-null int adapter, matching the rule applied on read.
        intAdapter.toJson(writer, value_.isDelivery)

        writer.endObject()
    }
}
