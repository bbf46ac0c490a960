/*
 * Converts RequestRideInfo to and from a JSON object with snake_case keys. Reading matches each
 * key against a fixed option list and decodes it with a per-type delegate adapter fetched once
 * from the Moshi instance. It also records in a bitmask which defaulted properties appeared. When
 * all of them appeared, the data class constructor is called directly. Otherwise the Kotlin
 * defaults constructor is looked up by reflection, cached in constructorRef and given the mask, so
 * absent properties take their declared defaults. Writing emits every property in the same key
 * order.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequestRideInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RequestRideInfo>() {

    /**
     * Order matters: selectName returns the index into this list, and fromJson's when branches and
     * mask bits are keyed to that index, so inserting a name shifts every case after it.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("best_coupon_disabled", "preferred_payment_mode",
            "promote_component_selected", "is_applied_insurance", "last_selected_vehicle_type",
            "city", "expected_highlight_vehicles", "pick_up", "drop_off", "invoice_id",
            "coupon_id", "promo_id", "corporate_note")

    /**
     * One delegate serves all three Boolean? properties; the name passed is just the first of
     * them.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "bestCouponDisabled")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "preferredPaymentMode")

    /**
     * Unlike the other delegates this uses the primitive int type, matching the non-null city
     * property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "city")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "expectedHighlightVehicles")

    private val nullableAddressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
            emptySet(), "pickUp")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "invoiceId")

    /**
     * Shared by coupon_id and promo_id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "couponId")

    private val nullableCorpNoteAdapter: JsonAdapter<CorpNote?> = moshi.adapter(CorpNote::class.java,
            emptySet(), "corporateNote")

    @Volatile
    private var constructorRef: Constructor<RequestRideInfo>? = null

    override fun toString(): String {
        // The capacity 37 is exactly the length of the text built here.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("RequestRideInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RequestRideInfo {
        var bestCouponDisabled: Boolean? = null
        var preferredPaymentMode: Int? = null
        var promoteComponentSelected: Boolean? = null
        var isAppliedInsurance: Boolean? = null
        var lastSelectedVehicleType: Int? = null
        var city: Int? = null
        var expectedHighlightVehicles: List<Int>? = null
        var pickUp: Address? = null
        var dropOff: Address? = null
        var invoiceId: String? = null
        var couponId: Long? = null
        var promoteId: Long? = null
        var corporateNote: CorpNote? = null
        // Starts with every bit set; each present defaulted property clears its own bit (index n
        // clears 1 shl n), so set bits mark properties still needing defaults.
        var mask: Int = -1

        with(reader) {
            beginObject()
            while (this.hasNext()) {
                when (this.selectName(this@RequestRideInfoJsonAdapter.options)) {
                    -1 -> {
                        // Unknown keys are dropped together with their value, so extra fields in
                        // the payload don't fail parsing.
                        this.skipName()
                        this.skipValue()
                    }
                    0 -> {
                        // An explicit JSON null still clears the bit, so the property gets null
                        // rather than its declared default.
                        bestCouponDisabled = this@RequestRideInfoJsonAdapter.nullableBooleanAdapter.fromJson(this)
                        mask = mask and 0x1.inv()
                    }
                    1 -> {
                        preferredPaymentMode = this@RequestRideInfoJsonAdapter.nullableIntAdapter.fromJson(this)
                        mask = mask and 0x2.inv()
                    }
                    2 -> {
                        promoteComponentSelected = this@RequestRideInfoJsonAdapter.nullableBooleanAdapter.fromJson(this)
                        mask = mask and 0x4.inv()
                    }
                    3 -> {
                        isAppliedInsurance = this@RequestRideInfoJsonAdapter.nullableBooleanAdapter.fromJson(this)
                        mask = mask and 0x8.inv()
                    }
                    4 -> {
                        lastSelectedVehicleType = this@RequestRideInfoJsonAdapter.nullableIntAdapter.fromJson(this)
                        mask = mask and 0x10.inv()
                    }
                    5 -> {
                        // city clears no bit: it is required and has no default, so bit 0x20 stays
                        // set and its absence is caught after the loop.
                        city = this@RequestRideInfoJsonAdapter.intAdapter.fromJson(this)
                        if (city == null) {
                            throw Util.unexpectedNull("city", "city", reader)
                        }

                    }
                    6 -> {
                        expectedHighlightVehicles = this@RequestRideInfoJsonAdapter.listOfIntAdapter.fromJson(this)
                        // An explicit null is rejected here, while an absent key leaves bit 0x40
                        // set so the constructor supplies the default.
                        if (expectedHighlightVehicles == null) {
                            throw Util.unexpectedNull("expectedHighlightVehicles",
                                    "expected_highlight_vehicles", reader)
                        }
                        mask = mask and 0x40.inv()
                    }
                    7 -> {
                        pickUp = this@RequestRideInfoJsonAdapter.nullableAddressAdapter.fromJson(this)
                        mask = mask and 0x80.inv()
                    }
                    8 -> {
                        dropOff = this@RequestRideInfoJsonAdapter.nullableAddressAdapter.fromJson(this)
                        mask = mask and 0x100.inv()
                    }
                    9 -> {
                        invoiceId = this@RequestRideInfoJsonAdapter.nullableStringAdapter.fromJson(this)
                        mask = mask and 0x200.inv()
                    }
                    10 -> {
                        couponId = this@RequestRideInfoJsonAdapter.nullableLongAdapter.fromJson(this)
                        mask = mask and 0x400.inv()
                    }
                    11 -> {
                        promoteId = this@RequestRideInfoJsonAdapter.nullableLongAdapter.fromJson(this)
                        mask = mask and 0x800.inv()
                    }
                    12 -> {
                        corporateNote = this@RequestRideInfoJsonAdapter.nullableCorpNoteAdapter.fromJson(this)
                        mask = mask and 0x1000.inv()
                    }
                }
            }
            this.endObject()
        }
        // -8160 is the inverse of 0x1FDF: bits 0 to 12 all cleared except city's 0x20. A payload
        // with only city and pick_up leaves mask = -1 and ~0x80 = -129, which differs, so the
        // reflective branch runs.
        return if (mask == -8160) {
            // All parameters with defaults are set, invoke the constructor directly
            city ?: throw Util.missingProperty("city", "city", reader)
            // The cast of expectedHighlightVehicles holds because bit 0x40 is cleared only after
            // the non-null check.
            RequestRideInfo(
                    bestCouponDisabled,
                    preferredPaymentMode,
                    promoteComponentSelected,
                    isAppliedInsurance,
                    lastSelectedVehicleType,
                    city,
                    expectedHighlightVehicles as List<Int>,
                    pickUp,
                    dropOff,
                    invoiceId,
                    couponId,
                    promoteId,
                    corporateNote
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RequestRideInfo> = this.constructorRef
                    ?: RequestRideInfo::class.java.getDeclaredConstructor(
                            Boolean::class.javaObjectType,
                            Int::class.javaObjectType,
                            Boolean::class.javaObjectType,
                            Boolean::class.javaObjectType,
                            Int::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            List::class.java,
                            Address::class.java,
                            Address::class.java,
                            String::class.java,
                            Long::class.javaObjectType,
                            Long::class.javaObjectType,
                            CorpNote::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        // Stored so later calls skip the reflective lookup; the parameter types
                        // list city as primitive int and end with the int mask and the marker
                        // type.
                        this.constructorRef = it
                    }
            city ?: throw Util.missingProperty("city", "city", reader)
            // Arguments follow the declared order, then the mask, whose still-set bits tell the
            // constructor which parameters take their defaults, then null for the marker
            // parameter.
            localConstructor.newInstance(
                    bestCouponDisabled,
                    preferredPaymentMode,
                    promoteComponentSelected,
                    isAppliedInsurance,
                    lastSelectedVehicleType,
                    city,
                    expectedHighlightVehicles,
                    pickUp,
                    dropOff,
                    invoiceId,
                    couponId,
                    promoteId,
                    corporateNote,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RequestRideInfo?) {
        // Null values are refused rather than written as JSON null; callers needing that wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, in the same key order as options; whether null values appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("best_coupon_disabled")
        this.nullableBooleanAdapter.toJson(writer, value_.bestCouponDisabled)
        writer.name("preferred_payment_mode")
        this.nullableIntAdapter.toJson(writer, value_.preferredPaymentMode)
        writer.name("promote_component_selected")
        this.nullableBooleanAdapter.toJson(writer, value_.promoteComponentSelected)
        writer.name("is_applied_insurance")
        this.nullableBooleanAdapter.toJson(writer, value_.isAppliedInsurance)
        writer.name("last_selected_vehicle_type")
        this.nullableIntAdapter.toJson(writer, value_.lastSelectedVehicleType)
        writer.name("city")
        this.intAdapter.toJson(writer, value_.city)
        writer.name("expected_highlight_vehicles")
        this.listOfIntAdapter.toJson(writer, value_.expectedHighlightVehicles)
        writer.name("pick_up")
        this.nullableAddressAdapter.toJson(writer, value_.pickUp)
        writer.name("drop_off")
        this.nullableAddressAdapter.toJson(writer, value_.dropOff)
        writer.name("invoice_id")
        this.nullableStringAdapter.toJson(writer, value_.invoiceId)
        writer.name("coupon_id")
        this.nullableLongAdapter.toJson(writer, value_.couponId)
        writer.name("promo_id")
        this.nullableLongAdapter.toJson(writer, value_.promoteId)
        writer.name("corporate_note")
        this.nullableCorpNoteAdapter.toJson(writer, value_.corporateNote)
        writer.endObject()
    }
}
