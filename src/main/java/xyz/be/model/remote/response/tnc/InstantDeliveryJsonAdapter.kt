/*
 * Converts InstantDelivery to and from a JSON object with four optional string members. fromJson
 * matches known keys through options, reads every value with one shared nullable string adapter,
 * and records in a bit mask which keys were seen. If every key appeared it calls the normal
 * constructor; otherwise it calls a default-filling constructor, which is looked up once and
 * cached in constructorRef. toJson writes all four keys in a fixed order.
 */
package xyz.be.model.remote.response.tnc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstantDeliveryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InstantDelivery>() {
    /**
     * Order matters: a key's index here is its case number in fromJson and the mask bit it clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "service_title",
        "size_limit_text", "weight_limit_text")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "icon")

    override fun toString(): String = "GeneratedJsonAdapter(${"InstantDelivery"})"

    override fun fromJson(reader: JsonReader): InstantDelivery {
        var icon: String? = null
        var serviceTitle: String? = null
        var sizeLimitText: String? = null
        var weightLimitText: String? = null
        // Each set bit marks a property not yet read; bits 0 to 3 stand for icon, serviceTitle,
        // sizeLimitText and weightLimitText.
        var mask = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    serviceTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    sizeLimitText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    weightLimitText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // All four low bits cleared means every key appeared. For example, JSON with only icon and
        // service_title leaves mask 0xFFFFFFFC, so the else branch runs and the two still-set bits
        // make the other properties take their defaults.
        if (mask == 0xFFFFFFF0.toInt()) {
            return InstantDelivery(
                icon = icon,
                serviceTitle = serviceTitle,
                sizeLimitText = sizeLimitText,
                weightLimitText = weightLimitText
            )
        } else {
            // The Kotlin default-arguments constructor takes the values, the mask and a null
            // marker, and uses the declared default for any value whose bit is still set.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<InstantDelivery> = this.constructorRef ?:
            InstantDelivery::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                icon,
                serviceTitle,
                sizeLimitText,
                weightLimitText,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InstantDelivery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("service_title")
        nullableStringAdapter.toJson(writer, value_.serviceTitle)
        writer.name("size_limit_text")
        nullableStringAdapter.toJson(writer, value_.sizeLimitText)
        writer.name("weight_limit_text")
        nullableStringAdapter.toJson(writer, value_.weightLimitText)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<InstantDelivery>? = null
}
