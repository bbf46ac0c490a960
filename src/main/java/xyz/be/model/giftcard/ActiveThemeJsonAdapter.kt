/*
 * Converts ActiveTheme to and from a JSON object with four snake_case string keys. fromJson reads
 * the keys in any order and records in a bitmask which ones appeared. It then builds the object
 * either directly or through a cached reflective constructor that fills unread fields with their
 * declared defaults. toJson always writes all four keys in a fixed order. The options list, the
 * when-branches and the mask bits must stay aligned by index.
 */
package xyz.be.model.giftcard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActiveThemeJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveTheme>() {

    /**
     * The index in this list is what selectName returns, so it must match the branch numbers and
     * bit positions below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "card_full_image",
        "card_thumbnail_image",
        "color_code",
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cardFullImage"
        )

    /**
     * Looked up on first use and then reused; concurrent first calls may each look it up and store
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ActiveTheme>? = null

    override fun fromJson(reader: JsonReader): ActiveTheme {
        var cardFullImage: String? = null
        var cardThumbnailImage: String? = null
        var colorCode: String? = null
        var id: String? = null
        // All bits start set, meaning every parameter uses its default; reading a key clears its
        // bit, even when the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields in
                    // the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cardFullImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    cardThumbnailImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                2 -> {
                    colorCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                3 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0008.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor, otherwise the defaults constructor.
        return if (mask0 == 0xffff_fff0.toInt()) {
            ActiveTheme(cardFullImage,
                cardThumbnailImage,
                colorCode,
                id)
        } else {
            // Example: if only id is present, the mask is 0xFFFFFFF7, so bits 0 to 2 tell the
            // bitmask-taking constructor to use the defaults for the first three parameters.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ActiveTheme> = this.constructorRef ?:
            ActiveTheme::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The mask goes in as the Int parameter and null fills the marker parameter that
            // selects this constructor.
            localConstructor.newInstance(
                cardFullImage,
                cardThumbnailImage,
                colorCode,
                id,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ActiveTheme?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("card_full_image")
        nullableStringAdapter.toJson(writer, value.cardFullImage)
        writer.name("card_thumbnail_image")
        nullableStringAdapter.toJson(writer, value.cardThumbnailImage)
        writer.name("color_code")
        nullableStringAdapter.toJson(writer, value.colorCode)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * Capacity 33 is exactly the length of the string GeneratedJsonAdapter(ActiveTheme).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ActiveTheme").append(')')
    }
}
