/*
 * Converts CreatePlanRequest to and from JSON with Moshi, handing each value to one of five child
 * adapters built once from the Moshi instance and shared across keys. Reading walks the object
 * once and matches keys by their index in options. It then builds the instance directly or through
 * a cached synthetic default-argument constructor, depending on whether plan was present.
 * Properties outside the constructor are assigned afterwards, and only when their key appeared, so
 * absent keys keep the instance's own initial values. Writing always goes through the fifteen keys
 * in a fixed order.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet
import xyz.be.model.remote.request.BaseRequest

class CreatePlanRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreatePlanRequest>() {
    /**
     * Each key's position here is the index selectName returns, so the when branches in fromJson
     * depend on this order. Inserting or reordering a key without renumbering those branches would
     * send values to the wrong properties. The key customer_package_name feeds the packageName
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("client_info",
            "plan", "access_token", "operator_token", "operator_id", "client_id",
            "app_version", "customer_package_name", "login_type", "device_type", "integrated",
            "locale", "user_identifier", "device_token", "is_delivery")

    /**
     * clientInfo is non-null: a JSON null for client_info is rejected while reading, and a missing
     * key fails only after the whole object has been consumed.
     */
    private val clientInfoAdapter: JsonAdapter<ClientInfo> =
            moshi.adapter<ClientInfo>(ClientInfo::class.java, emptySet(), "clientInfo")

    private val nullablePlanInfoAdapter: JsonAdapter<PlanInfo?> =
            moshi.adapter<PlanInfo?>(PlanInfo::class.java, emptySet(), "planInfo")

    /**
     * One nullable String adapter serves all eight string keys; the last argument only tags the
     * lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "accessToken")

    /**
     * The boxed Integer type lets app_version, login_type, device_type and integrated hold a JSON
     * null, unlike intAdapter below, which backs the non-null is_delivery.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "appVersion")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "isDelivery")

    @Volatile
    private var constructorRef: Constructor<CreatePlanRequest>? = null

    override fun fromJson(reader: JsonReader): CreatePlanRequest {
        reader.beginObject()
        // Bit mask of constructor parameters that still take their defaults. All bits start set,
        // and bit 2 (planInfo) is cleared when plan is read.
        var mask0 = -1
        var clientInfo: ClientInfo? = null
        var planInfo: PlanInfo? = null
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
        // The *Set flags tell an explicit JSON null, which must overwrite the property, apart from
        // an absent key, which must leave the property untouched.
        var accessTokenSet = false
        var operatorTokenSet = false
        var operatorIdSet = false
        var clientIdSet = false
        var appVersionSet = false
        var customerPackageNameSet = false
        var loginTypeSet = false
        var deviceTypeSet = false
        var integratedSet = false
        var localeSet = false
        var userIdentifierSet = false
        var deviceTokenSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    clientInfo = clientInfoAdapter.fromJson(reader)
                    if (clientInfo == null) throw Util.unexpectedNull("clientInfo", "client_info",
                            reader)
                }
                1 -> {
                    planInfo = nullablePlanInfoAdapter.fromJson(reader)
                    // Clear the default bit of the planInfo parameter
                    mask0 = mask0 and (1 shl 2).inv()
                }
                2 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    accessTokenSet = true
                }
                3 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    operatorTokenSet = true
                }
                4 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    operatorIdSet = true
                }
                5 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    clientIdSet = true
                }
                6 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    appVersionSet = true
                }
                7 -> {
                    customerPackageName = nullableStringAdapter.fromJson(reader)
                    customerPackageNameSet = true
                }
                8 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    loginTypeSet = true
                }
                9 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    deviceTypeSet = true
                }
                10 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    integratedSet = true
                }
                11 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    localeSet = true
                }
                12 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    userIdentifierSet = true
                }
                13 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    deviceTokenSet = true
                }
                // A null value here is rejected at once; an absent is_delivery leaves isDelivery
                // null, which is handled after construction.
                14 -> isDelivery = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isDelivery", "is_delivery", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well consumes any nested object or array, so the
                    // reader stays aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localInstance: CreatePlanRequest
        // With plan read, the mask is -1 with bit 2 cleared, which is -5. With plan absent it
        // stays -1, and the reflective path lets the constructor supply planInfo's default.
        if (mask0 == -5) {
            // planInfo was read, so only the BaseRequest default is left to the constructor
            localInstance = CreatePlanRequest(
                    clientInfo = clientInfo ?: throw Util.missingProperty("clientInfo", "client_info", reader),
                    planInfo = planInfo)
        } else {
            // Since we can't use kotlin-reflect, we fall back to the Java reflection API.
            val localConstructor: Constructor<CreatePlanRequest> = this.constructorRef
                    ?: CreatePlanRequest::class.java.getDeclaredConstructor(BaseRequest::class.java,
                            ClientInfo::class.java, PlanInfo::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The null first argument, with its bit still set in mask0, makes the constructor
            // compute the BaseRequest default; the trailing null fills the
            // DEFAULT_CONSTRUCTOR_MARKER slot. A missing client_info throws here, after endObject.
            localInstance = localConstructor.newInstance(null,
                    clientInfo ?: throw Util.missingProperty("clientInfo", "client_info", reader),
                    planInfo, mask0, null)
        }
        // Set the fields normally set by property assignments
        if (accessTokenSet) {
            // Example: {"access_token": null} sets accessTokenSet and assigns null, while omitting
            // the key keeps whatever CreatePlanRequest assigned at construction.
            localInstance.accessToken = accessToken
        }
        if (operatorTokenSet) {
            localInstance.operatorToken = operatorToken
        }
        if (operatorIdSet) {
            localInstance.operatorId = operatorId
        }
        if (clientIdSet) {
            localInstance.clientId = clientId
        }
        if (appVersionSet) {
            localInstance.appVersion = appVersion
        }
        if (customerPackageNameSet) {
            localInstance.packageName = customerPackageName
        }
        if (loginTypeSet) {
            localInstance.loginType = loginType
        }
        if (deviceTypeSet) {
            localInstance.deviceType = deviceType
        }
        if (integratedSet) {
            localInstance.integrated = integrated
        }
        if (localeSet) {
            localInstance.locale = locale
        }
        if (userIdentifierSet) {
            localInstance.userIdentifier = userIdentifier
        }
        if (deviceTokenSet) {
            localInstance.deviceToken = deviceToken
        }
        // isDelivery is non-null only if is_delivery was read, so the elvis keeps the instance's
        // own value when the key was absent.
        localInstance.isDelivery = isDelivery ?: localInstance.isDelivery
        return localInstance
    }

    /**
     * A null request throws instead of writing JSON null; callers that need null support wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CreatePlanRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is named even when its value is null. Null values go through the writer's
        // nullValue, so whether they appear in the output follows the writer's serializeNulls
        // setting.
        writer.name("client_info")
        clientInfoAdapter.toJson(writer, value.clientInfo)
        writer.name("plan")
        nullablePlanInfoAdapter.toJson(writer, value.planInfo)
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
        // isDelivery goes through the non-null Int adapter, matching the unexpectedNull check on
        // read.
        intAdapter.toJson(writer, value.isDelivery)
        writer.endObject()
    }

    /**
     * 39 is the exact length of GeneratedJsonAdapter(CreatePlanRequest), used as the builder's
     * initial capacity.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CreatePlanRequest").append(')')
    }
}
