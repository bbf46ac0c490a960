/*
 * Converts BestCoupon to and from a JSON object with five nullable keys: promo_id, coupon_id,
 * type, title and subtitle. Reading matches each key by its position in the options list and
 * clears a bit in a mask for every key it sees. If all five keys are present, it calls the
 * constructor directly. Otherwise it passes the mask to a defaults-aware constructor, which it
 * finds by reflection and caches. Writing always emits all five keys in this order.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class BestCouponJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BestCoupon>() {
    /**
     * Key order fixes the indexes that selectName returns in fromJson, so reordering these keys
     * means reordering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("promo_id", "coupon_id", "type",
        "title", "subtitle")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "promoId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    /**
     * Holds the reflective constructor after its first lookup, so later reads skip
     * getDeclaredConstructor.
     */
    @Volatile
    private var constructorRef: Constructor<BestCoupon>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BestCoupon").append(')')
    }

    override fun fromJson(reader: JsonReader): BestCoupon {
        // All bits start set, and each key found clears its own bit, from promo_id at 0x1 up to
        // subtitle at 0x10. A key present with a JSON null still clears its bit, so the value
        // stays null instead of taking the default.
        var mask0 = -1
        var promoId: Long? = null
        var couponId: Long? = null
        var type: String? = null
        var title: String? = null
        var subtitle: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // promoId
                    promoId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // couponId
                    couponId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // type
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    // title
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    // subtitle
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals ~0x1F, meaning all five keys were read. For example, reading only promo_id
        // and type gives 0xfffffffa, which leaves 0x2, 0x8 and 0x10 set and so goes to the else
        // branch.
        if (mask0 == 0xffffffe0.toInt()) {
            return BestCoupon(
                promoId = promoId,
                couponId = couponId,
                type = type,
                title = title,
                subtitle = subtitle
            )
        } else {
            // The signature is the five properties, then the Int mask, then the marker type that
            // the defaults constructor takes.
            val localConstructor = this.constructorRef ?:
                    BestCoupon::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                        Long::class.javaObjectType, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Each mask bit still set makes BestCoupon use its own default for that argument; the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(
                promoId,
                couponId,
                type,
                title,
                subtitle,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BestCoupon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promo_id")
        nullableLongAdapter.toJson(writer, value_.promoId)
        writer.name("coupon_id")
        nullableLongAdapter.toJson(writer, value_.couponId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.endObject()
    }
}
