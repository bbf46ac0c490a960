/*
 * Converts PresetMessageCreateParams to and from JSON by hand, in the style of Moshi's generated
 * adapters. Reading walks the object once and matches each key against a cached option list. The
 * positions in that list are the indexes used in the when branches, so the list and the branches
 * must stay in the same order. After the object closes, required values are checked and the
 * instance is built, either by a direct call or through a cached reflective default-arguments
 * constructor. The mutable request fields are then set only for keys that appeared, while writing
 * emits every key in a fixed order.
 */
package xyz.be.model.presetmessage

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import xyz.be.model.remote.request.BaseRequest

/**
 * Moshi adapter for [PresetMessageCreateParams].
 * */
@StabilityInferred(parameters = 0)
class PresetMessageCreateParamsJsonAdapter(moshi: Moshi): JsonAdapter<PresetMessageCreateParams>(){
    /**
     * cache json keys
     * */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "message",
            "user_type",
            "service_type",
            "preset_message_id",
            "image_path",
            "image_data",
            "client_info",
            "image_size",
            "messages", // maps to the 'ids' property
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
     * cached moshi adapters
     * */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "message"
    )

    /**
     * Backed by the primitive int class and used for user_type, service_type and is_delivery; the
     * trailing name string is passed through for Moshi's error reporting.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.java,
            emptySet(),
            "userType"
    )


    /**
     * Same String lookup as stringAdapter, but shared by all optional string keys, where a JSON
     * null is stored as null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "presetMessageId"
    )

    /**
     * Reads the required client_info object; fromJson turns a null result into an error.
     */
    private val clientInfoAdapter: JsonAdapter<ClientInfo> = moshi.adapter(
            ClientInfo::class.java,
            emptySet(),
            "clientInfo"
    )

    /**
     * Nullable, so an image_size that is absent or null leaves imageSize null.
     */
    private val nullableImageSizeAdapter: JsonAdapter<ImageSize?> = moshi.adapter(
        ImageSize::class.java,
        emptySet(),
        "imageSize"
    )

    /**
     * Built from a parameterized List<String> type so the element type is kept; it fills the ids
     * property under the JSON key messages.
     */
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "ids"
    )

    /**
     * Uses the boxed Integer class so a JSON null reads as null; shared by optional integer
     * request fields such as app_version and login_type.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "appVersion"
    )


    /**
     * Default-arguments constructor found by reflection when first needed, then reused; volatile
     * so other threads see the stored reference, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PresetMessageCreateParams>? = null


    override fun toString(): String {
        return "GeneratedJsonAdapter(PresetMessageCreateParams)"
    }

    /**
     * Reads one JSON object. It throws when a required key is missing or null, skips unknown keys,
     * and lets a repeated key overwrite the earlier value.
     */
    override fun fromJson(reader: JsonReader): PresetMessageCreateParams {
        var message: String? = null
        var userType: Int? = null
        var serviceType: Int? = null
        var presetMessageId: String? = null
        var imagePath: String? = null
        var imageData: String? = null
        var clientInfo: ClientInfo? = null
        var imageSize: ImageSize? = null
        var messages: List<String>? = null
        // Bit mask of constructor parameters that still need their declared default: -1 sets every
        // bit, and bit 8 (value 256) stands for the ninth parameter, ids.
        var mask0 = -1
        var accessToken: String? = null
        // Each _set flag separates an absent key from an explicit JSON null: absence keeps the
        // value the constructed object already has, while null overwrites it.
        var accessToken_set = false

        var operatorToken: String? = null
        var operatorToken_set = false

        var operatorId: String? = null
        var operatorId_set = false

        var clientId: String? = null
        var clientId_set = false

        var appVersion: Int? = null
        var appVersion_set = false

        var messagePackage: String? = null
        var package_set = false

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

        // Has no _set flag; an absent key is handled after construction by falling back to the
        // object's current value.
        var isDelivery: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
           // Index is the key's position in options; -1 means the key is not listed.
           when (reader.selectName(options)) {
               -1 -> {
                   // Name and value are both skipped, so unknown keys, nested objects included,
                   // are ignored without losing the read position.
                   reader.skipName()
                   reader.skipValue()
               }
               0 -> {
                   message = stringAdapter.fromJson(reader)
                   // The string adapter accepts JSON null, so this check is what rejects message:
                   // null, reported with both the Kotlin and the JSON name.
                   if(message == null){
                        throw Util.unexpectedNull(
                            "message",
                            "message",
                            reader
                        )
                   }
               }
               1 -> {
                   userType = intAdapter.fromJson(reader)
                   if(userType == null){
                       throw Util.unexpectedNull(
                           "userType",
                           "user_type",
                           reader
                       )
                   }
               }

               2 -> {
                   serviceType = intAdapter.fromJson(reader)
                   if(serviceType == null){
                       throw Util.unexpectedNull(
                           "serviceType",
                           "service_type",
                           reader
                       )
                   }
               }

               3 -> {
                   presetMessageId = nullableStringAdapter.fromJson(reader)
               }

               4 -> {
                   imagePath = nullableStringAdapter.fromJson(reader)
               }

               5 -> {
                   imageData = nullableStringAdapter.fromJson(reader)
               }

               6 -> {
                   clientInfo = clientInfoAdapter.fromJson(reader)
                   if(clientInfo == null){
                       throw Util.unexpectedNull(
                           "clientInfo",
                           "client_info",
                           reader
                       )
                   }
               }

               7 -> {
                   imageSize = nullableImageSizeAdapter.fromJson(reader)
               }

               8 -> {
                    // May be null when the JSON holds messages: null; that still counts as
                    // supplied.
                    messages = nullableListOfStringAdapter.fromJson(reader)
                   // Clears bit 8: -1 minus 256 gives -257, written -0x101, which marks ids as
                   // given. Plain assignment works instead of a bitwise AND because no other
                   // parameter is tracked.
                   mask0 = -0x101
               }
               9 -> {
                   accessToken = nullableStringAdapter.fromJson(reader)
                   accessToken_set = true
               }
               10 -> {
                   operatorToken = nullableStringAdapter.fromJson(reader)
                   operatorToken_set = true
               }
               11 -> {
                   operatorId = nullableStringAdapter.fromJson(reader)
                   operatorId_set = true
               }
               12 -> {
                   clientId = nullableStringAdapter.fromJson(reader)
                   clientId_set = true
               }
               13 -> {
                   appVersion = nullableIntAdapter.fromJson(reader)
                   appVersion_set = true
               }
               14 -> {
                   messagePackage = nullableStringAdapter.fromJson(reader)
                   package_set= true
               }

               15 -> {
                   loginType = nullableIntAdapter.fromJson(reader)
                   loginType_set = true
               }

               16 -> {
                   deviceType = nullableIntAdapter.fromJson(reader)
                   deviceType_set = true
               }

               17 -> {
                   integrated = nullableIntAdapter.fromJson(reader)
                   integrated_set = true
               }

               18 -> {
                   locale = nullableStringAdapter.fromJson(reader)
                   locale_set = true
               }

               19 -> {
                   userIdentifier = nullableStringAdapter.fromJson(reader)
                   userIdentifier_set = true
               }

               20 -> {
                   deviceToken = nullableStringAdapter.fromJson(reader)
                   deviceToken_set = true
               }

               21 -> {
                   // Unlike the other request fields, an explicit null here fails instead of being
                   // stored.
                   isDelivery = intAdapter.fromJson(reader)
                   if(isDelivery == null){
                       throw Util.unexpectedNull(
                           "isDelivery",
                           "is_delivery",
                           reader
                       )
                   }
               }
           }
        }
        // Validation starts only after the whole object is consumed, so a missing key is reported
        // at the end.
        reader.endObject()
        var result: PresetMessageCreateParams
        // mask0 has only two possible values. It is -257 when messages was present, so all nine
        // arguments are known and the constructor is called directly. Otherwise it is -1, and the
        // reflective route lets Kotlin apply the ids default.
        if(mask0 == -0x101){
            // These checks catch keys that never appeared; explicit nulls were already rejected
            // inside the loop.
            if (message == null){
               throw Util.missingProperty("message", "message", reader)
            }
            if (userType == null) {
                throw Util.missingProperty("userType", "user_type", reader)
            }
            if (serviceType == null) {
                throw Util.missingProperty(
                    "serviceType",
                    "service_type",
                    reader
                )
            }
            if (clientInfo == null) {
                throw Util.missingProperty("clientInfo", "client_info", reader)
            }
            // The BaseRequest parameter after the ninth takes its Kotlin default in this direct
            // call.
            result = PresetMessageCreateParams(
                message,
                userType,
                serviceType,
                presetMessageId,
                imagePath,
                imageData,
                clientInfo,
                imageSize,
                messages
            )
        } else {
            // The volatile field is read once into a local so the check and the later use see the
            // same reference.
            var localConstructor = constructorRef
            if(localConstructor == null){
                // Signature of the synthetic default-arguments constructor: the ten declared
                // parameters, an int bit mask, and the marker type Kotlin appends. The primitive
                // int classes must match the declared Int parameters exactly.
                localConstructor = PresetMessageCreateParams::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ClientInfo::class.java,
                    ImageSize::class.java,
                    List::class.java,
                    BaseRequest::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }

            if (message == null) {
                throw Util.missingProperty("message", "message", reader)
            }
            if (userType == null) {
                throw Util.missingProperty("userType", "user_type", reader)
            }
            if (serviceType == null) {
                throw Util.missingProperty(
                    "serviceType",
                    "service_type",
                    reader
                )
            }
            if (clientInfo == null) {
                throw Util.missingProperty("clientInfo", "client_info", reader)
            }
            // Null is passed for BaseRequest and for the marker. With mask0 at -1 every bit is
            // set, so the constructor substitutes the declared default for ids, BaseRequest and
            // any other parameter that declares one.
            result = localConstructor.newInstance(
                message,
                userType,
                serviceType,
                presetMessageId,
                imagePath,
                imageData,
                clientInfo,
                imageSize,
                messages,
                null,
                mask0,
                null
            )
        }

        // Mutable fields are set after construction, and only for keys that appeared, so omitted
        // keys keep what the constructor gave them.
        if(accessToken_set)
            result.accessToken = accessToken
        if(operatorToken_set)
            result.operatorToken = operatorToken
        if(operatorId_set)
            result.operatorId = operatorId
        if(clientId_set)
            result.clientId = clientId
        if(appVersion_set)
            result.appVersion = appVersion
        if(package_set)
            result.packageName = messagePackage
        if (loginType_set)
            result.loginType = loginType
        if(deviceType_set)
            result.deviceType = deviceType
        if(integrated_set)
            result.integrated = integrated
        if(locale_set)
            result.locale = locale
        if(userIdentifier_set)
            result.userIdentifier = userIdentifier
        if(deviceToken_set)
            result.deviceToken = deviceToken
        // An absent is_delivery leaves isDelivery as constructed rather than clearing it.
        result.isDelivery = isDelivery ?: result.isDelivery
        return result
    }

    /**
     * Writes all twenty-two keys in the order of options. Null values pass through the nullable
     * adapters, and unless the writer serializes nulls, Moshi drops those keys from the output.
     */
    override fun toJson(writer: JsonWriter, value_: PresetMessageCreateParams?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("user_type")
        intAdapter.toJson(writer, value_.userType)
        writer.name("service_type")
        intAdapter.toJson(writer, value_.serviceType)
        writer.name("preset_message_id")
        nullableStringAdapter.toJson(
            writer,
            value_.presetMessageId
        )
        writer.name("image_path")
        nullableStringAdapter.toJson(
            writer,
            value_.imagePath
        )
        writer.name("image_data")
        nullableStringAdapter.toJson(
            writer,
            value_.imageData
        )
        writer.name("client_info")
        clientInfoAdapter.toJson(
            writer,
            value_.clientInfo
        )
        writer.name("image_size")
        nullableImageSizeAdapter.toJson(writer,  value_.imageSize)
        // ids is written under messages, mirroring the read side, where key index 8 fills ids.
        writer.name("messages")
        nullableListOfStringAdapter.toJson(writer, value_.ids)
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

        // Written with the non-null int adapter, matching fromJson, which rejects a null
        // is_delivery.
        writer.name("is_delivery")
        intAdapter.toJson(writer, value_.isDelivery)
        writer.endObject()
    }
}
