/*
 * Converts FareRequest objects to and from JSON with Moshi, mapping each snake_case key either to
 * a constructor argument or to a mutable property. Reading first collects every key into locals. A
 * bitmask records which defaulted constructor arguments arrived, and boolean flags record which
 * settable properties arrived. The object is then built either by a direct constructor call or by
 * a reflected Kotlin default-arguments constructor, cached in constructorRef. Properties set after
 * construction are overwritten only when their key was present. Writing emits all 28 keys in the
 * same order as the read options.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import xyz.be.model.remote.request.BaseRequest

/**
 * The Moshi instance is used only here, to resolve the delegate adapters; apart from the cached
 * constructor, the adapter keeps no state between calls.
 */
class FareRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FareRequest>() {
    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson; for example "promo_id" is index 6 and "is_delivery" is index 27.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("city",
        "is_applied_insurance", "pick_up", "drop_off", "preferred_payment_mode", "client_info",
        "promo_id", "coupon_id", "promote_component_selected", "end_date", "start_date",
        "pickup_time", "pickup_time_in_seconds", "recurring_days", "best_coupon_disabled",
        "access_token", "operator_token", "operator_id", "client_id", "app_version",
        "customer_package_name", "login_type", "device_type", "integrated", "locale",
        "user_identifier", "device_token", "is_delivery")

    /**
     * One non-null Int delegate serves city, paymentMode and isDelivery, because all three are
     * read and written as primitive ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "city")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isAppliedInsurance")

    private val locationAdapter: JsonAdapter<Location> =
        moshi.adapter(Location::class.java, emptySet(), "pickUpLocation")

    private val clientInfoAdapter: JsonAdapter<ClientInfo> =
        moshi.adapter(ClientInfo::class.java, emptySet(), "clientInfo")

    /**
     * Shared by every String? field, both constructor arguments and settable properties; a JSON
     * null comes back as null and is kept.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "promoId")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "pickupTimeInSeconds")

    /**
     * Built from a parameterized type so the element type Int is known to Moshi despite erasure.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "recurringDays")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "bestCouponDisabled")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "appVersion")

    @Volatile
    private var constructorRef: Constructor<FareRequest>? = null

    /**
     * Capacity 33 is the exact length of "GeneratedJsonAdapter(FareRequest)": 21 + 11 + 1
     * characters.
     */
    override fun toString(): String = StringBuilder(33)
        .append("GeneratedJsonAdapter(").append("FareRequest").append(')')
        .toString()

    override fun fromJson(reader: JsonReader): FareRequest {
        // Bit i stands for parameter i of the default-arguments constructor, with the leading
        // BaseRequest as bit 0; a set bit means "use the default". Starting at -1 sets every bit,
        // and each defaulted argument clears its bit when its key is read.
        var mask0 = -1
        var city: Int? = null
        var isAppliedInsurance: Boolean? = null
        var pickUpLocation: Location? = null
        var dropOffLocation: Location? = null
        var paymentMode: Int? = null
        var clientInfo: ClientInfo? = null
        var promoId: String? = null
        var couponId: String? = null
        // Placeholders for primitives: if their keys are absent these values are still passed, but
        // their mask bits stay set, so the constructor replaces them with its defaults.
        var promoteComponentSelected: Boolean = false
        var endDate: String? = null
        var startDate: String? = null
        var pickUpTime: String? = null
        var pickupTimeInSeconds: Long = 0L
        var recurringDays: List<Int>? = null
        var bestCouponDisabled: Boolean? = null
        var accessToken: String? = null
        // Each hasX flag separates an absent key from an explicit JSON null, so only keys that
        // were present overwrite the property after construction.
        var hasAccessToken = false
        var operatorToken: String? = null
        var hasOperatorToken = false
        var operatorId: String? = null
        var hasOperatorId = false
        var clientId: String? = null
        var hasClientId = false
        var appVersion: Int? = null
        var hasAppVersion = false
        var packageName: String? = null
        var hasPackageName = false
        var loginType: Int? = null
        var hasLoginType = false
        var deviceType: Int? = null
        var hasDeviceType = false
        var integrated: Int? = null
        var hasIntegrated = false
        var locale: String? = null
        var hasLocale = false
        var userIdentifier: String? = null
        var hasUserIdentifier = false
        var deviceToken: String? = null
        var hasDeviceToken = false
        // Has no flag because its branch rejects null; a null here at the end therefore always
        // means the key was absent.
        var isDelivery: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for a key not in options; a duplicate key is read again and its last
            // value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so the reader is
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    city = intAdapter.fromJson(reader)
                    // A required field that is present but null fails here with unexpectedNull; an
                    // absent one fails later, at construction, with missingProperty.
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                }
                1 -> {
                    isAppliedInsurance = booleanAdapter.fromJson(reader)
                    if (isAppliedInsurance == null) {
                        throw Util.unexpectedNull("isAppliedInsurance",
                            "is_applied_insurance", reader)
                    }
                }
                2 -> {
                    pickUpLocation = locationAdapter.fromJson(reader)
                    if (pickUpLocation == null) {
                        throw Util.unexpectedNull("pickUpLocation", "pick_up", reader)
                    }
                }
                3 -> {
                    dropOffLocation = locationAdapter.fromJson(reader)
                    if (dropOffLocation == null) {
                        throw Util.unexpectedNull("dropOffLocation", "drop_off", reader)
                    }
                }
                4 -> {
                    paymentMode = intAdapter.fromJson(reader)
                    if (paymentMode == null) {
                        throw Util.unexpectedNull("paymentMode",
                            "preferred_payment_mode", reader)
                    }
                }
                5 -> {
                    clientInfo = clientInfoAdapter.fromJson(reader)
                    if (clientInfo == null) {
                        throw Util.unexpectedNull("clientInfo", "client_info", reader)
                    }
                }
                6 -> {
                    promoId = nullableStringAdapter.fromJson(reader)
                    // 0x80 is bit 7, the promoId parameter's position; the next seven branches
                    // clear bits 8 through 14, one per parameter in declaration order.
                    mask0 = mask0 and 0x80.inv()
                }
                7 -> {
                    couponId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                8 -> {
                    // Explicit null is rejected even though the parameter has a default; only an
                    // absent key leads to the default.
                    promoteComponentSelected = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("promoteComponentSelected",
                            "promote_component_selected", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                9 -> {
                    endDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                10 -> {
                    startDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                11 -> {
                    pickUpTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                12 -> {
                    pickupTimeInSeconds = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pickupTimeInSeconds",
                            "pickup_time_in_seconds", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                13 -> {
                    // Rejects an explicit null, yet an absent key still falls back to the
                    // constructor default through bit 14.
                    recurringDays = listOfIntAdapter.fromJson(reader)
                    if (recurringDays == null) {
                        throw Util.unexpectedNull("recurringDays", "recurring_days", reader)
                    }
                    mask0 = mask0 and 0x4000.inv()
                }
                14 -> {
                    // No mask bit: the value read, or null when the key is absent, is passed
                    // unchanged to either constructor.
                    bestCouponDisabled = nullableBooleanAdapter.fromJson(reader)
                }
                15 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    hasAccessToken = true
                }
                16 -> {
                    operatorToken = nullableStringAdapter.fromJson(reader)
                    hasOperatorToken = true
                }
                17 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    hasOperatorId = true
                }
                18 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    hasClientId = true
                }
                19 -> {
                    appVersion = nullableIntAdapter.fromJson(reader)
                    hasAppVersion = true
                }
                20 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    hasPackageName = true
                }
                21 -> {
                    loginType = nullableIntAdapter.fromJson(reader)
                    hasLoginType = true
                }
                22 -> {
                    deviceType = nullableIntAdapter.fromJson(reader)
                    hasDeviceType = true
                }
                23 -> {
                    integrated = nullableIntAdapter.fromJson(reader)
                    hasIntegrated = true
                }
                24 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    hasLocale = true
                }
                25 -> {
                    userIdentifier = nullableStringAdapter.fromJson(reader)
                    hasUserIdentifier = true
                }
                26 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    hasDeviceToken = true
                }
                27 -> {
                    isDelivery = intAdapter.fromJson(reader)
                    if (isDelivery == null) {
                        throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Read into a local so the volatile field is read once per call.
        var localConstructor: Constructor<FareRequest>? = constructorRef
        // When every optional parameter was present, call the constructor directly;
        // otherwise let the synthetic default constructor fill in the missing ones.
        val result: FareRequest = if (mask0 == -0x7f81) {
            // Clearing bits 7 to 14 from -1 removes 0x7F80, giving -0x7F81. This branch therefore
            // runs only when promoId through recurringDays were all present, which also guarantees
            // recurringDays is non-null for the cast below.
            FareRequest(
                city = city ?: throw Util.missingProperty("city", "city", reader),
                isAppliedInsurance = isAppliedInsurance ?: throw Util.missingProperty(
                    "isAppliedInsurance", "is_applied_insurance", reader),
                pickUpLocation = pickUpLocation ?: throw Util.missingProperty("pickUpLocation",
                    "pick_up", reader),
                dropOffLocation = dropOffLocation ?: throw Util.missingProperty(
                    "dropOffLocation", "drop_off", reader),
                paymentMode = paymentMode ?: throw Util.missingProperty("paymentMode",
                    "preferred_payment_mode", reader),
                clientInfo = clientInfo ?: throw Util.missingProperty("clientInfo",
                    "client_info", reader),
                promoId = promoId,
                couponId = couponId,
                promoteComponentSelected = promoteComponentSelected,
                endDate = endDate,
                startDate = startDate,
                pickUpTime = pickUpTime,
                pickupTimeInSeconds = pickupTimeInSeconds,
                recurringDays = recurringDays as List<Int>,
                bestCouponDisabled = bestCouponDisabled
                )
        } else {
            // The default-arguments constructor takes the normal parameters followed by an Int
            // mask and a DefaultConstructorMarker; it is looked up once and then reused.
            if (localConstructor == null) {
                val constructorType = FareRequest::class.java
                // These types must match FareRequest's constructor exactly, BaseRequest first, or
                // getDeclaredConstructor throws NoSuchMethodException.
                localConstructor = constructorType.getDeclaredConstructor(BaseRequest::class.java,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Location::class.java, Location::class.java, Int::class.javaPrimitiveType,
                    ClientInfo::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, Long::class.javaPrimitiveType,
                    List::class.java, Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // The null BaseRequest argument goes in with bit 0 still set, so its default is used.
            // mask0 tells the constructor which other arguments to replace, and the final null
            // fills the marker slot.
            localConstructor.newInstance(
                null,
                city ?: throw Util.missingProperty("city", "city", reader),
                isAppliedInsurance ?: throw Util.missingProperty("isAppliedInsurance",
                    "is_applied_insurance", reader),
                pickUpLocation ?: throw Util.missingProperty("pickUpLocation", "pick_up",
                    reader),
                dropOffLocation ?: throw Util.missingProperty("dropOffLocation", "drop_off",
                    reader),
                paymentMode ?: throw Util.missingProperty("paymentMode",
                    "preferred_payment_mode", reader),
                clientInfo ?: throw Util.missingProperty("clientInfo", "client_info", reader),
                promoId,
                couponId,
                promoteComponentSelected,
                endDate,
                startDate,
                pickUpTime,
                pickupTimeInSeconds,
                recurringDays,
                bestCouponDisabled,
                mask0,
                null
                )
        }
        // These are mutable properties rather than constructor parameters, so they are applied
        // afterwards. A key given as null overwrites with null; an absent key leaves whatever the
        // constructor set.
        if (hasAccessToken) {
            result.accessToken = accessToken
        }
        if (hasOperatorToken) {
            result.operatorToken = operatorToken
        }
        if (hasOperatorId) {
            result.operatorId = operatorId
        }
        if (hasClientId) {
            result.clientId = clientId
        }
        if (hasAppVersion) {
            result.appVersion = appVersion
        }
        if (hasPackageName) {
            result.packageName = packageName
        }
        if (hasLoginType) {
            result.loginType = loginType
        }
        if (hasDeviceType) {
            result.deviceType = deviceType
        }
        if (hasIntegrated) {
            result.integrated = integrated
        }
        if (hasLocale) {
            result.locale = locale
        }
        if (hasUserIdentifier) {
            result.userIdentifier = userIdentifier
        }
        if (hasDeviceToken) {
            result.deviceToken = deviceToken
        }
        // An absent "is_delivery" keeps the constructed value; for example "is_delivery": 1 sets
        // 1, while no key leaves the default untouched.
        return result.apply {
            this.isDelivery = isDelivery ?: this.isDelivery
        }
    }

    override fun toJson(writer: JsonWriter, value_: FareRequest?) {
        // Only non-null values are accepted; callers that need null support wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order, including nullable ones; whether null values
        // actually appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("city")
        intAdapter.toJson(writer, value_.city)
        writer.name("is_applied_insurance")
        booleanAdapter.toJson(writer, value_.isAppliedInsurance)
        writer.name("pick_up")
        locationAdapter.toJson(writer, value_.pickUpLocation)
        writer.name("drop_off")
        locationAdapter.toJson(writer, value_.dropOffLocation)
        writer.name("preferred_payment_mode")
        intAdapter.toJson(writer, value_.paymentMode)
        writer.name("client_info")
        clientInfoAdapter.toJson(writer, value_.clientInfo)
        writer.name("promo_id")
        nullableStringAdapter.toJson(writer, value_.promoId)
        writer.name("coupon_id")
        nullableStringAdapter.toJson(writer, value_.couponId)
        writer.name("promote_component_selected")
        booleanAdapter.toJson(writer, value_.promoteComponentSelected)
        writer.name("end_date")
        nullableStringAdapter.toJson(writer, value_.endDate)
        writer.name("start_date")
        nullableStringAdapter.toJson(writer, value_.startDate)
        writer.name("pickup_time")
        nullableStringAdapter.toJson(writer, value_.pickUpTime)
        writer.name("pickup_time_in_seconds")
        longAdapter.toJson(writer, value_.pickupTimeInSeconds)
        writer.name("recurring_days")
        listOfIntAdapter.toJson(writer, value_.recurringDays)
        writer.name("best_coupon_disabled")
        nullableBooleanAdapter.toJson(writer, value_.bestCouponDisabled)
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
        intAdapter.toJson(writer, value_.isDelivery)
        writer.endObject()
    }
}
