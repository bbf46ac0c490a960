/*
 * Converts GeocodeRequest to and from a JSON object with snake_case keys, sharing one Moshi
 * adapter per value type. fromJson reads the keys in any order into locals and needs latitude and
 * longitude to build the instance through its constructor. It then assigns each other property
 * only when its key appeared, using the bits in mask0. toJson writes all fifteen keys in a fixed
 * order. The options list, the when branches and the mask bits must stay in step with each other.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [GeocodeRequest].
 */
@StabilityInferred(parameters = 0)
internal class GeocodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GeocodeRequest>() {
    @Volatile
    private var constructorRef: Constructor<GeocodeRequest>? = null

    /**
     * Positions here are the indices that selectName returns, and the when branches in fromJson
     * match on them. Inserting or moving a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "latitude",
        "longitude",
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

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType,
        emptySet(),
        "latitude"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken"
    )

    /**
     * Uses the boxed Int type, so a JSON null is read as null. The primitive intAdapter below
     * serves only is_delivery, where a null is rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "appVersion"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "isDelivery"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("GeocodeRequest").append(')')
    }

    /**
     * Throws if latitude or longitude is missing, or if latitude, longitude or is_delivery is a
     * JSON null. Every other key may be absent or null.
     */
    override fun fromJson(reader: JsonReader): GeocodeRequest {
        var latitude: Double? = null
        var longitude: Double? = null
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
        // Bits of the optional names that were present in the JSON, even with a null value.
        var mask0 = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any name that is not listed.
            when (reader.selectName(options)) {
                0 ->
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)

                1 ->
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)

                // Nullable fields record their presence in mask0 as well as their value, because a
                // null local alone cannot tell an explicit null from an absent key.
                2 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0x4
                }

                3 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0x8
                }

                4 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0x10
                }

                5 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0x20
                }

                6 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x40
                }

                7 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0x80
                }

                8 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x100
                }

                9 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x200
                }

                10 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 or 0x400
                }

                11 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0x800
                }

                12 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0x1000
                }

                13 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0x2000
                }

                // is_delivery needs no mask bit: once read it can never be null, so a null local
                // can only mean that the key was absent.
                14 ->
                    isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery", "is_delivery", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; the required properties are checked only after this.
        reader.endObject()
        // Only latitude and longitude go through the constructor. Every other property keeps the
        // value the constructor gives it unless a line below overwrites it.
        val instance = GeocodeRequest(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
        )
        // Example: JSON with access_token and locale gives mask0 = 0x4 or 0x800 = 0x804, so only
        // those two lines assign. An explicit "locale": null still sets locale to null, while an
        // absent key leaves the constructed value in place.
        if ((mask0 and 0x4) != 0) instance.accessToken = accessToken
        if ((mask0 and 0x8) != 0) instance.operatorToken = operatorToken
        if ((mask0 and 0x10) != 0) instance.operatorId = operatorId
        if ((mask0 and 0x20) != 0) instance.clientId = clientId
        if ((mask0 and 0x40) != 0) instance.appVersion = appVersion
        if ((mask0 and 0x80) != 0) instance.packageName = packageName
        if ((mask0 and 0x100) != 0) instance.loginType = loginType
        if ((mask0 and 0x200) != 0) instance.deviceType = deviceType
        if ((mask0 and 0x400) != 0) instance.integrated = integrated
        if ((mask0 and 0x800) != 0) instance.locale = locale
        if ((mask0 and 0x1000) != 0) instance.userIdentifier = userIdentifier
        if ((mask0 and 0x2000) != 0) instance.deviceToken = deviceToken
        // Falls back to the instance's own isDelivery when the key was absent.
        instance.isDelivery = isDelivery ?: instance.isDelivery
        return instance
    }

    /**
     * Rejects null input here; a caller that needs null support wraps this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: GeocodeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("latitude")
        // Writes every key on each call, in the same order as options.
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("access_token")
        // A null property passes through the nullable adapter. Whether the key then appears with a
        // null value or is dropped depends on the writer's serializeNulls setting.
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
