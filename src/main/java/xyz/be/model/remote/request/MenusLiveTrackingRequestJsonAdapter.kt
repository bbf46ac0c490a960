/*
 * Converts MenusLiveTrackingRequest to and from JSON with Moshi, mapping snake_case keys onto its
 * properties. Reading builds the object first and then assigns the optional properties. The
 * constructor receives only session_id and engagement_id. The other keys are collected while
 * reading and are set on the new instance afterwards, and only when they appeared. Writing emits
 * every key in a fixed order.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class MenusLiveTrackingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MenusLiveTrackingRequest>() {
    /**
     * The position of each name is the index that selectName returns, so the branches in fromJson
     * must follow this exact order.
     */
    private val options = JsonReader.Options.of("session_id", "engagement_id", "access_token", "operator_token", "operator_id", "client_id", "app_version", "customer_package_name", "login_type", "device_type", "integrated", "locale", "user_identifier", "device_token", "is_delivery")

    /**
     * Non-null Int adapter, so a JSON null for session_id or is_delivery is rejected in fromJson
     * instead of being accepted.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sessionId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "engagement_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "accessToken")

    /**
     * The reflective defaults constructor is looked up on first need and reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<MenusLiveTrackingRequest>? = null

    override fun toString(): String {
        val result = StringBuilder(46).append("GeneratedJsonAdapter(").append("MenusLiveTrackingRequest").append(')').toString()
        return result
    }

    /**
     * A missing session_id fails only after the whole object is consumed. A null session_id or
     * is_delivery fails as soon as its value is read.
     */
    override fun fromJson(reader: JsonReader): MenusLiveTrackingRequest {
        reader.beginObject()
        // Bit mask of constructor defaults, where a set bit means "use the default". Starting at
        // -1 keeps every bit set.
        var menucid = -1
        var sessionId: Int? = null
        var operator_token: String? = null
        var operator_id: String? = null
        var client_id: String? = null
        var app_version: Int? = null
        var packageName: String? = null
        var login_type: Int? = null
        var device_type: Int? = null
        var integrated: Int? = null
        var locale: String? = null
        var user_identifier: String? = null
        var device_token: String? = null
        var is_delivery: Int? = null
        var accessToken: String? = null
        var engagement_id: Int? = null
        // Flags recording that a key was present. An explicit JSON null still counts, so it
        // overwrites the property's default with null.
        var set0 = 0
        var set1 = 0
        var set2 = 0
        var set3 = 0
        var set4 = 0
        var set5 = 0
        var set6 = 0
        var set7 = 0
        var set8 = 0
        var set9 = 0
        var set10 = 0
        var set11 = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value, so extra fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sessionId = intAdapter.fromJson(reader)
                    if (sessionId == null) {
                        throw Util.unexpectedNull("sessionId", "session_id", reader)
                    }
                }
                1 -> {
                    engagement_id = nullableIntAdapter.fromJson(reader)
                    // Clears bit 1 (value 2) to mark engagement_id as given: -1 and -3 = -3.
                    menucid = menucid and -3
                }
                2 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    set0 = 1
                }
                3 -> {
                    operator_token = nullableStringAdapter.fromJson(reader)
                    set1 = 1
                }
                4 -> {
                    operator_id = nullableStringAdapter.fromJson(reader)
                    set2 = 1
                }
                5 -> {
                    client_id = nullableStringAdapter.fromJson(reader)
                    set3 = 1
                }
                6 -> {
                    app_version = nullableIntAdapter.fromJson(reader)
                    set4 = 1
                }
                7 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    set5 = 1
                }
                8 -> {
                    login_type = nullableIntAdapter.fromJson(reader)
                    set6 = 1
                }
                9 -> {
                    device_type = nullableIntAdapter.fromJson(reader)
                    set7 = 1
                }
                10 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    set8 = 1
                }
                11 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    set9 = 1
                }
                12 -> {
                    user_identifier = nullableStringAdapter.fromJson(reader)
                    set10 = 1
                }
                13 -> {
                    device_token = nullableStringAdapter.fromJson(reader)
                    set11 = 1
                }
                14 -> {
                    is_delivery = intAdapter.fromJson(reader)
                    if (is_delivery == null) {
                        throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
                    }
                }
            }
        }
        reader.endObject()
        var result: MenusLiveTrackingRequest
        // When engagement_id was given, the mask is -3. The baseRequest default is still the only
        // one needed, so the plain two-argument constructor suffices. When engagement_id was
        // absent, the mask stays -1 and the defaults constructor is used.
        if (menucid == -3) { // This is the only case we call the constructor directly.
            if (sessionId == null) {
                throw Util.missingProperty("sessionId", "session_id", reader)
            }
            result = MenusLiveTrackingRequest(sessionId, engagement_id)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Parameters are sessionId, the boxed engagement_id, BaseRequest, the Int mask and
                // Moshi's marker, matching the arguments passed below.
                localConstructor = MenusLiveTrackingRequest::class.java.getDeclaredConstructor(java.lang.Integer.TYPE, Int::class.javaObjectType, BaseRequest::class.java, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            if (sessionId == null) {
                throw Util.missingProperty("sessionId", "session_id", reader)
            }
            // The null BaseRequest and engagement_id are ignored because their mask bits are still
            // set, so the class defaults are used for both.
            result = localConstructor.newInstance(sessionId, engagement_id, null, menucid, null)
        }
        // Properties assigned after construction: each is touched only when its key appeared,
        // otherwise the instance keeps its own initial value.
        if (set0 != 0) {
            result.accessToken = accessToken
        }
        if (set1 != 0) {
            result.operatorToken = operator_token
        }
        if (set2 != 0) {
            result.operatorId = operator_id
        }
        if (set3 != 0) {
            result.clientId = client_id
        }
        if (set4 != 0) {
            result.appVersion = app_version
        }
        if (set5 != 0) {
            result.packageName = packageName
        }
        if (set6 != 0) {
            result.loginType = login_type
        }
        if (set7 != 0) {
            result.deviceType = device_type
        }
        if (set8 != 0) {
            result.integrated = integrated
        }
        if (set9 != 0) {
            result.locale = locale
        }

        if (set10 != 0) {
            result.userIdentifier = user_identifier
        }
        if (set11 != 0) {
            result.deviceToken = device_token
        }
        // If is_delivery was absent, the local is still null, and the instance's existing
        // isDelivery is kept.
        result.isDelivery = is_delivery ?: result.isDelivery
        return result
    }

    /**
     * Always writes all fifteen names in the same order as options. How null values appear depends
     * on the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value: MenusLiveTrackingRequest?) {
        // A null root value is refused. Callers wanting null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session_id")
        intAdapter.toJson(writer, value.sessionId)
        writer.name("engagement_id")
        nullableIntAdapter.toJson(writer, value.engagement_id)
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
        intAdapter.toJson(writer, value.isDelivery)
        writer.endObject()
    }

}
