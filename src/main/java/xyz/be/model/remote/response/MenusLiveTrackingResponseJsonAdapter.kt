/*
 * Converts MenusLiveTrackingResponse to and from JSON with Moshi, mapping snake_case keys such as
 * eta_range onto its properties. Reading walks the object once and matches each key against
 * options by index. Each value goes into a local, and one bit of a mask is cleared for each of the
 * fourteen constructor parameters seen. The mask then picks either the plain constructor or the
 * defaults-aware one, which is found by reflection and cached in constructorRef. The five keys
 * outside the constructor are assigned afterwards, only when present, and writing emits all
 * nineteen keys in a fixed order.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import xyz.be.model.remote.response.intrip.ChangeDestinationInfo
import xyz.be.model.remote.response.intrip.RefundMessage

class MenusLiveTrackingResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MenusLiveTrackingResponse>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow this exact order. Inserting or reordering a key means renumbering both
     * the branches and their mask bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "latitude",
            "longitude",
            "eta",
            "eta_range",
            "engagementStatus",
            "deliveries",
            "is_perfect_ride",
            "perfect_latitude",
            "perfect_longitude",
            "insurance",
            "is_live_tracking",
            "refund_message",
            "is_able_to_change_drop_off",
            "change_destination_info",
            "flag",
            "code",
            "message",
            "error_title",
            "error",
        )

    /**
     * One nullable Double adapter serves latitude, longitude, perfect_latitude and
     * perfect_longitude. The other shared adapters below are reused the same way by every field of
     * their type.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "latitude",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "eta",
        )

    /**
     * Adapter for the primitive int type, used only for engagementStatus, the one field that may
     * not be null.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "engagementStatus",
        )

    /**
     * A parameterized List type is needed so each element is decoded as DeliveryLiveTracking
     * rather than as a generic map.
     */
    private val nullableListOfNullableDeliveryLiveTrackingAdapter:
        JsonAdapter<List<DeliveryLiveTracking?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DeliveryLiveTracking::class.java,
            ),
            emptySet(),
            "deliveries",
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isPerfectRide",
        )

    private val nullableInsuranceAdapter: JsonAdapter<Insurance?> =
        moshi.adapter(
            Insurance::class.java,
            emptySet(),
            "insurance",
        )

    private val nullableRefundMessageAdapter: JsonAdapter<RefundMessage?> =
        moshi.adapter(
            RefundMessage::class.java,
            emptySet(),
            "refundMessage",
        )

    private val nullableChangeDestinationInfoAdapter: JsonAdapter<ChangeDestinationInfo?> =
        moshi.adapter(
            ChangeDestinationInfo::class.java,
            emptySet(),
            "changeDestinationInfo",
        )

    /**
     * Serves both flag and code, which land in flag1 and flag2.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "flag1",
        )

    @Volatile
    private var constructorRef: Constructor<MenusLiveTrackingResponse>? = null

    override fun toString(): String {
        // Capacity 47 is the exact length: 21 for the prefix, 25 for the class name and 1 for the
        // closing parenthesis.
        val result =
            StringBuilder(47)
                .append("GeneratedJsonAdapter(")
                .append("MenusLiveTrackingResponse")
                .append(')')
                .toString()
        return result
    }

    override fun fromJson(reader: JsonReader): MenusLiveTrackingResponse {
        // These five values feed body properties rather than constructor parameters. Each gets a
        // Set flag instead of a mask bit, so an explicit JSON null can be told apart from an
        // absent key.
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null
        var flag1Set = false
        var flag2Set = false
        var messageSet = false
        var errorTitleSet = false
        var errorSet = false
        reader.beginObject()
        var latitude: Double? = null
        var longitude: Double? = null
        var eta: String? = null
        var etaRange: String? = null
        // Zero is only a placeholder: if engagementStatus is absent, its mask bit stays set and
        // the constructor's own default is used instead.
        var engagementStatus: Int = 0
        var deliveries: List<DeliveryLiveTracking?>? = null
        var isPerfectRide: Boolean? = null
        var perfectLatitude: Double? = null
        var perfectLongitude: Double? = null
        var insurance: Insurance? = null
        var isLiveTracking: Boolean? = null
        var refundMessage: RefundMessage? = null
        var isAbleToChangeDropOff: Boolean? = null
        var changeDestinationInfo: ChangeDestinationInfo? = null
        var flag1: Int? = null
        var flag2: Int? = null
        // All 32 bits start set, and bit i is cleared when constructor parameter i is read. Bits
        // 14 and up are never touched, so a complete read leaves exactly -16384.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects and arrays.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key is read again and the later value wins; clearing a bit that
                    // is already cleared changes nothing.
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    eta = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    etaRange = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    // An explicit null for this key is rejected with an exception naming the field
                    // and the reader path, rather than falling back to a default.
                    engagementStatus =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "engagementStatus",
                            "engagementStatus",
                            reader,
                        )
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    deliveries = nullableListOfNullableDeliveryLiveTrackingAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    isPerfectRide = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    perfectLatitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    perfectLongitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    insurance = nullableInsuranceAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    isLiveTracking = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    refundMessage = nullableRefundMessageAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    isAbleToChangeDropOff = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    changeDestinationInfo = nullableChangeDestinationInfoAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    // No mask bit here, because these keys are tracked by their Set flags.
                    flag1 = nullableIntAdapter.fromJson(reader)
                    flag1Set = true
                }

                15 -> {
                    flag2 = nullableIntAdapter.fromJson(reader)
                    flag2Set = true
                }

                16 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }

                17 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader)
                    errorTitleSet = true
                }

                18 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    errorSet = true
                }
            }
        }
        reader.endObject()
        val instance: MenusLiveTrackingResponse
        // All fourteen constructor parameters were read, so no defaults are needed.
        if (mask == -16384) {
            instance =
                MenusLiveTrackingResponse(
                    latitude,
                    longitude,
                    eta,
                    etaRange,
                    engagementStatus,
                    deliveries,
                    isPerfectRide,
                    perfectLatitude,
                    perfectLongitude,
                    insurance,
                    isLiveTracking,
                    refundMessage,
                    isAbleToChangeDropOff,
                    changeDestinationInfo,
                )
        } else {
            // The parameter list mirrors the constructor, then adds an int mask and Kotlin's
            // DefaultConstructorMarker. List is given raw because generic types are erased at
            // runtime.
            val localConstructor: Constructor<MenusLiveTrackingResponse> =
                this.constructorRef ?: MenusLiveTrackingResponse::class
                    .java
                    .getDeclaredConstructor(
                        Double::class.javaObjectType,
                        Double::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        List::class.java,
                        Boolean::class.javaObjectType,
                        Double::class.javaObjectType,
                        Double::class.javaObjectType,
                        Insurance::class.java,
                        Boolean::class.javaObjectType,
                        RefundMessage::class.java,
                        Boolean::class.javaObjectType,
                        ChangeDestinationInfo::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The constructor ignores the values passed for parameters whose mask bit is set and
            // uses their declared defaults instead, so unread placeholders never reach the object.
            // Example: if only eta (index 2, value 4) is missing, the mask is -16384 with 4 added,
            // giving -16380. Eta then takes its default, while the other thirteen values are used
            // as passed.
            instance =
                localConstructor.newInstance(
                    latitude,
                    longitude,
                    eta,
                    etaRange,
                    engagementStatus,
                    deliveries,
                    isPerfectRide,
                    perfectLatitude,
                    perfectLongitude,
                    insurance,
                    isLiveTracking,
                    refundMessage,
                    isAbleToChangeDropOff,
                    changeDestinationInfo,
                    mask,
                    null,
                )
        }
        // These are applied after construction and only for keys that were seen. An absent key
        // leaves whatever value the instance got on creation, while an explicit null overwrites it
        // with null.
        if (flag1Set) {
            instance.flag1 = flag1
        }
        if (flag2Set) {
            instance.flag2 = flag2
        }
        if (messageSet) {
            instance.message = message
        }
        if (errorTitleSet) {
            instance.errorTitle = errorTitle
        }
        if (errorSet) {
            instance.error = error
        }
        return instance
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MenusLiveTrackingResponse?,
    ) {
        // Null is rejected because this adapter always writes an object; wrapping it with
        // nullSafe() writes a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the same order as options, with flag1 and flag2 going out as
        // flag and code. A null value is emitted or dropped according to the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("eta")
        nullableStringAdapter.toJson(writer, value_.eta)
        writer.name("eta_range")
        nullableStringAdapter.toJson(writer, value_.etaRange)
        writer.name("engagementStatus")
        // engagementStatus is never null here, so it always appears as a number.
        intAdapter.toJson(writer, value_.engagementStatus)
        writer.name("deliveries")
        nullableListOfNullableDeliveryLiveTrackingAdapter.toJson(writer, value_.deliveries)
        writer.name("is_perfect_ride")
        nullableBooleanAdapter.toJson(writer, value_.isPerfectRide)
        writer.name("perfect_latitude")
        nullableDoubleAdapter.toJson(writer, value_.perfectLatitude)
        writer.name("perfect_longitude")
        nullableDoubleAdapter.toJson(writer, value_.perfectLongitude)
        writer.name("insurance")
        nullableInsuranceAdapter.toJson(writer, value_.insurance)
        writer.name("is_live_tracking")
        nullableBooleanAdapter.toJson(writer, value_.isLiveTracking)
        writer.name("refund_message")
        nullableRefundMessageAdapter.toJson(writer, value_.refundMessage)
        writer.name("is_able_to_change_drop_off")
        nullableBooleanAdapter.toJson(writer, value_.isAbleToChangeDropOff)
        writer.name("change_destination_info")
        nullableChangeDestinationInfoAdapter.toJson(writer, value_.changeDestinationInfo)
        writer.name("flag")
        nullableIntAdapter.toJson(writer, value_.flag1)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.flag2)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error_title")
        nullableStringAdapter.toJson(writer, value_.errorTitle)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
