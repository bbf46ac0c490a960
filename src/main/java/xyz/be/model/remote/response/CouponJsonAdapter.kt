/*
 * Converts Coupon to and from JSON through Moshi, using one delegate adapter per property type
 * built from the supplied Moshi instance. fromJson walks the object once, matching each key by its
 * index in options and collecting values in locals. It records in mask0 which defaulted properties
 * were seen. It then calls the primary constructor when all of them were present, or a cached
 * constructor that fills in defaults otherwise. toJson writes the twelve keys in a fixed order
 * with the same delegates.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
class CouponJsonAdapter(moshi: Moshi) : JsonAdapter<Coupon>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so reordering this list
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account_id", "coupon_id",
            "delivery_charges", "schedule_delivery_charges", "final_delivery_charges", "description",
            "discount", "is_valid", "title", "created_at", "can_use", "can_use_msg")
    /**
     * Delegates come from the supplied Moshi, so adapters registered there for these types apply;
     * the last argument names the property in Moshi's lookup errors.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "accountId")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "couponId")
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "deliveryCharges")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "description")
    /**
     * Primitive adapters back discount and canUse, the two non-null properties; fromJson throws if
     * either yields null.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(),
            "discount")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "canUse")

    @Volatile
    private var constructorRef: Constructor<Coupon>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Coupon)"


    override fun fromJson(reader: JsonReader): Coupon {
        // mask0 starts with every bit set, and bit n stands for constructor parameter n, cleared
        // when that key is read.
        var mask0 = -1
        var discount: Double? = 0.0
        var canUse: Boolean? = false
        reader.beginObject()
        var accountId: Long? = null
        var couponId: Int? = null
        var deliveryCharges: Double? = null
        var scheduleDeliveryCharges: Double? = null
        var finalDeliveryCharges: Double? = null
        var description: String? = null
        var isValid: Int? = null
        var title: String? = null
        var createdAt: String? = null
        var canUseMsg: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // accountId has no default, so no mask bit is touched and a missing account_id
                // leaves it null.
                0 -> accountId = nullableLongAdapter.fromJson(reader)

                1 -> {
                    couponId = nullableIntAdapter.fromJson(reader)
                    // 0xfffffffd is all ones except 0x2, so this clears bit 1 for couponId; each
                    // later branch clears the next bit up.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    deliveryCharges = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    scheduleDeliveryCharges = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    finalDeliveryCharges = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    discount = doubleAdapter.fromJson(reader)
                    // A JSON null for discount throws instead of falling back to 0.0.
                    if (discount != null) mask0 = mask0 and 0xffffffbf.toInt() else {
                        throw Util.unexpectedNull("discount", "discount", reader)
                    }
                }

                7 -> {
                    isValid = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    canUse = booleanAdapter.fromJson(reader)
                    // A JSON null for can_use throws, while an absent can_use keeps bit 10 set so
                    // the declared default true applies.
                    if (canUse != null) mask0 = mask0 and 0xfffffbff.toInt() else {
                        throw Util.unexpectedNull("canUse", "can_use", reader)
                    }
                }

                11 -> {
                    canUseMsg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff001 has bits 1 to 11 clear, meaning all eleven defaulted keys were present. For
        // example, JSON holding only account_id and discount ends with mask0 0xffffffbf and takes
        // the other branch.
        return if (mask0 == 0xfffff001.toInt()) {
            Coupon(accountId, couponId, deliveryCharges, scheduleDeliveryCharges, finalDeliveryCharges,
                    description, discount!!, isValid, title, createdAt, canUse!!, canUseMsg)
        } else {
            // Kotlin's default-arguments constructor takes the usual parameters plus an int mask
            // and a marker, and each set bit makes it use that parameter's declared default. The
            // lookup runs once and is cached. Concurrent first calls may each look it up, and both
            // find the same constructor.
            val localConstructor = constructorRef ?: Coupon::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    Int::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
                    Double::class.javaObjectType, String::class.java, Double::class.javaPrimitiveType,
                    Int::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            localConstructor.newInstance(accountId, couponId, deliveryCharges, scheduleDeliveryCharges,
                    finalDeliveryCharges, description, discount, isValid, title, createdAt, canUse, canUseMsg,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Coupon?) {
        // Only non-null values are accepted; callers that need nulls must wrap the adapter with
        // nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All twelve keys are always written in the same order. Null properties go through the
        // nullable delegates, and whether they appear in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("account_id")
        nullableLongAdapter.toJson(writer, value.accountId)
        writer.name("coupon_id")
        nullableIntAdapter.toJson(writer, value.couponId)
        writer.name("delivery_charges")
        nullableDoubleAdapter.toJson(writer, value.deliveryCharges)
        writer.name("schedule_delivery_charges")
        nullableDoubleAdapter.toJson(writer, value.scheduleDeliveryCharges)
        writer.name("final_delivery_charges")
        nullableDoubleAdapter.toJson(writer, value.finalDeliveryCharges)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("discount")
        doubleAdapter.toJson(writer, value.discount)
        writer.name("is_valid")
        nullableIntAdapter.toJson(writer, value.isValid)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("can_use")
        booleanAdapter.toJson(writer, value.canUse)
        writer.name("can_use_msg")
        nullableStringAdapter.toJson(writer, value.canUseMsg)
        writer.endObject()
    }
}
