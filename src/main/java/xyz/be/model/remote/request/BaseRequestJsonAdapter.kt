/*
 * Converts BaseRequest to and from JSON with Moshi's streaming reader and writer. fromJson matches
 * each key against a prebuilt options table and decodes the value through a delegate adapter
 * shared by fields of the same type. It also clears one bit in a mask for every key it sees. After
 * the object ends, the mask decides between the primary constructor and the reflective defaults
 * constructor, which fills in declared defaults for missing keys. toJson writes all thirteen keys
 * in one fixed order.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BaseRequest>() {
    @Volatile
    private var constructorRef: Constructor<BaseRequest>? = null

    /**
     * The index of each name here is the when branch in fromJson and the mask bit that branch
     * clears, so the list order must match both.
     */
    private val options =
        JsonReader.Options.of(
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
     * A single delegate serves all eight String? fields. The name argument only labels lookup
     * errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "accessToken")
    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null can become a Kotlin null
     * for the four Int? fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "appVersion")

    /**
     * Requests the primitive int type. It is used only for isDelivery, and a null result is
     * rejected where the value is read.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "isDelivery")

    override fun toString(): String = "GeneratedJsonAdapter(BaseRequest)"

    override fun fromJson(reader: JsonReader): BaseRequest {
        var accessToken: String? = null
        var operatorToken: String? = null
        var operatorId: String? = null
        var clientId: String? = null
        var appVersion: Int? = null
        var packageName: String? = null
        // These nulls are placeholders. If a key is absent, its bit stays set and the defaults
        // constructor substitutes the declared default, such as 0 for loginType. An explicit JSON
        // null clears the bit and keeps null.
        var loginType: Int? = null
        var deviceType: Int? = null
        var integrated: Int? = null
        var locale: String? = null
        var userIdentifier: String? = null
        var deviceToken: String? = null
        // Placeholder only. If is_delivery is absent, bit 12 stays set and the defaults
        // constructor replaces this 0 with 1.
        var isDelivery: Int = 0
        // Starts with all 32 bits set, and each key seen clears its own bit. With only
        // access_token and is_delivery present, -1 and -2 and -4097 leaves bits 0 and 12 cleared.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is decoded again and overwrites the earlier value, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    // Each branch ANDs with ~(1 shl index). Here -2 is ~1, and for index 4 the
                    // value -17 is ~16.
                    mask0 = mask0 and -2
                }

                1 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }

                2 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }

                3 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }

                4 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }

                5 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }

                6 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }

                7 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }

                8 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -257
                }

                9 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -513
                }

                10 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -1025
                }

                11 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -2049
                }

                12 -> {
                    // An explicit JSON null for this non-null property raises an error naming both
                    // the property and its key, instead of storing null.
                    isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
                    mask0 = mask0 and -4097
                }

                -1 -> {
                    // selectName returns -1 for a key not in options. Skipping both the name and
                    // the value discards it and keeps the reader positioned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader is left after this object for any enclosing
        // parser.
        reader.endObject()

        // -8192 is ~0x1FFF, meaning all thirteen low bits are cleared. That happens only when
        // every key appeared, so the read values go straight to the constructor without
        // reflection.
        return if (mask0 == -8192) {
            BaseRequest(
                accessToken = accessToken,
                operatorToken = operatorToken,
                operatorId = operatorId,
                clientId = clientId,
                appVersion = appVersion,
                packageName = packageName,
                loginType = loginType,
                deviceType = deviceType,
                integrated = integrated,
                locale = locale,
                userIdentifier = userIdentifier,
                deviceToken = deviceToken,
                isDelivery = isDelivery,
            )
        } else {
            // Synthetic defaults constructor, looked up once and cached.
            val constructor =
                this.constructorRef ?: BaseRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments follow the primary constructor order, then mask0 and null for the marker
            // parameter. Each set bit tells the synthetic constructor to use that parameter's
            // default. For example, a missing locale leaves bit 9 set and yields "vi", even though
            // the local is null. Adding or reordering BaseRequest parameters requires updating the
            // getDeclaredConstructor type list to match.
            constructor.newInstance(
                accessToken,
                operatorToken,
                operatorId,
                clientId,
                appVersion,
                packageName,
                loginType,
                deviceType,
                integrated,
                locale,
                userIdentifier,
                deviceToken,
                isDelivery,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: BaseRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on every call, null or not. Whether nulls appear in the output is
        // left to the writer's settings.
        writer.beginObject()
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
        // isDelivery goes through the primitive adapter, so it is always written as a number.
        intAdapter.toJson(writer, value.isDelivery)
        writer.endObject()
    }
}
