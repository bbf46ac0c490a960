/*
 * Converts GiftCardTheme to and from JSON, passing the active_themes array to the ActiveTheme
 * adapter that the Moshi instance supplies. fromJson tracks in a bitmask which of the three keys
 * appeared. It calls the primary constructor when all of them did, and otherwise a cached
 * reflective constructor, so that absent fields get their declared defaults. toJson writes all
 * three keys every time. Option indexes, branch numbers and mask bits must stay in step.
 */
package xyz.be.model.giftcard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GiftCardThemeJsonAdapter(moshi: Moshi) : JsonAdapter<GiftCardTheme>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "active_themes",
        "label_icon",
        "label_text"
    )

    /**
     * Built for List<ActiveTheme>, so each element is parsed by whatever adapter Moshi resolves
     * for ActiveTheme.
     */
    private val nullableListOfNullableActiveThemeAdapter: JsonAdapter<List<ActiveTheme?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, ActiveTheme::class.java
            ),
            emptySet(),
            "activeThemes"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "labelIcon"
        )

    @Volatile
    private var constructorRef: Constructor<GiftCardTheme>? = null

    override fun fromJson(reader: JsonReader): GiftCardTheme {
        var activeThemes: List<ActiveTheme?>? = null
        var labelIcon: String? = null
        var labelText: String? = null
        // Starting at -1 marks every parameter as defaulted; each key read clears one bit, which
        // gives 0xFFFFFFF8 once all three keys arrive.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the options list are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    activeThemes = nullableListOfNullableActiveThemeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    labelIcon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                2 -> {
                    labelText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor, otherwise the defaults constructor.
        return if (mask0 == 0xffff_fff8.toInt()) {
            GiftCardTheme(activeThemes,
                labelIcon,
                labelText)
        } else {
            // Example: if only label_text is present, the mask is 0xFFFFFFFB; bits 0 and 1 stay
            // set, so activeThemes and labelIcon take their defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GiftCardTheme> = this.constructorRef ?:
            GiftCardTheme::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The trailing null fills the marker parameter that identifies the bitmask-taking
            // constructor.
            localConstructor.newInstance(
                activeThemes,
                labelIcon,
                labelText,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GiftCardTheme?) {
        // A null value is rejected here; callers must wrap the adapter with nullSafe to write
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active_themes")
        nullableListOfNullableActiveThemeAdapter.toJson(writer, value.activeThemes)
        writer.name("label_icon")
        nullableStringAdapter.toJson(writer, value.labelIcon)
        writer.name("label_text")
        nullableStringAdapter.toJson(writer, value.labelText)
        writer.endObject()
    }

    /**
     * Capacity 35 matches the 35 characters of the returned text.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GiftCardTheme").append(')')
    }
}
