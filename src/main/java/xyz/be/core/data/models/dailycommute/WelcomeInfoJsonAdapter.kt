/*
 * Converts WelcomeInfo to and from JSON with Moshi, mapping the keys demo_image_url, title,
 * header, lines and has_plan onto its properties. The constructor builds one adapter per value
 * type, and fromJson delegates each value to the matching one, reading keys in any order. While
 * reading, fromJson records in a bit mask which properties were seen. When all five appear it
 * calls the primary constructor; otherwise it looks up Kotlin's defaults constructor by reflection
 * once and caches it. toJson always writes the five keys in one fixed order.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WelcomeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomeInfo>() {
    /**
     * selectName returns the index of the matching name in this list, so this order fixes the
     * numbers 0 to 4 in fromJson's branches and the bit each branch clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("demo_image_url", "title", "header", "lines", "has_plan")
    /**
     * The last argument only names the property in error messages; the same adapter serves all
     * three string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "introImage")
    private val listOfDescriptionWelcomeAdapter: JsonAdapter<List<DescriptionWelcome>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DescriptionWelcome::class.java
            ),
            emptySet(),
            "descriptions"
        )
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasPlan")

    /**
     * Caches the reflected defaults constructor. Volatile makes a value stored by one thread
     * visible to others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WelcomeInfo>? = null

    /**
     * The capacity 33 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 11 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("WelcomeInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): WelcomeInfo {
        // This is only a placeholder when has_plan is absent; its mask bit then stays set, so the
        // defaults constructor ignores this value.
        var hasPlan: Boolean = false
        reader.beginObject()
        // Each bit still set marks a property absent from the JSON, left to its default.
        var mask0 = -1
        // These stay null until their key is read. A null left by a missing key reaches
        // WelcomeInfo only through the defaults constructor, with its mask bit set.
        var descriptions: List<DescriptionWelcome>? = null
        var introImage: String? = null
        var title: String? = null
        var header: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    introImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    header = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // An explicit JSON null for lines fails with a message naming both the
                    // property and the key. A missing lines key is left to the defaults path
                    // instead.
                    descriptions = listOfDescriptionWelcomeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "descriptions",
                            "lines",
                            reader
                        )
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    hasPlan = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "hasPlan",
                            "has_plan",
                            reader
                        )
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
        // This test passes only when all five keys were read, because -1 with its low five bits
        // cleared is 0xFFFFFFE0, which is -32. If only lines were missing, bit 3 would stay set
        // and mask0 would be -24, so the code falls through to the defaults constructor.
        if (mask0 == -32) {
            // The cast on descriptions holds here because reaching this branch means case 3 ran,
            // and that case throws rather than store null.
            return WelcomeInfo(
                introImage = introImage,
                title = title,
                header = header,
                descriptions = descriptions as List<DescriptionWelcome>,
                hasPlan = hasPlan
            )
        }
        // Kotlin's synthetic constructor takes the regular parameters, then an Int whose set bits
        // mark which ones take their defaults, then a marker argument.
        val localConstructor: Constructor<WelcomeInfo> = this.constructorRef
            ?: WelcomeInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and arguments at masked positions are
        // replaced by defaults.
        return localConstructor.newInstance(
            introImage,
            title,
            header,
            descriptions,
            hasPlan,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: WelcomeInfo?) {
        // The adapter itself refuses null; wrapping it with nullSafe() handles the null case
        // before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether a null string value is actually emitted depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("demo_image_url")
        nullableStringAdapter.toJson(writer, value_.introImage)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("header")
        nullableStringAdapter.toJson(writer, value_.header)
        writer.name("lines")
        listOfDescriptionWelcomeAdapter.toJson(writer, value_.descriptions)
        writer.name("has_plan")
        booleanAdapter.toJson(writer, value_.hasPlan)
        writer.endObject()
    }
}
