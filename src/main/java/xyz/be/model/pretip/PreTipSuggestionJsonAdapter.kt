/*
 * Converts PreTipSuggestion objects to and from JSON objects with the keys id, amount and image,
 * using Moshi's Long and String adapters. fromJson accepts keys in any order, skips unknown ones,
 * and records in a bitmask which of id and amount were read. That bitmask decides whether the
 * object is built directly or through a cached reflective constructor. toJson always writes all
 * three keys.
 */
package xyz.be.model.pretip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreTipSuggestionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreTipSuggestion>() {
    /**
     * selectName returns indices 0, 1 and 2 for these keys, which map to the when branches in
     * fromJson; it returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "amount", "image")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "images")

    @Volatile
    private var constructorRef: Constructor<PreTipSuggestion>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PreTipSuggestion").append(')')
    }

    override fun fromJson(reader: JsonReader): PreTipSuggestion {
        var id: Long = 0L
        var amount: Long = 0L
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        var image: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    // Bit 0 tracks id and bit 1 tracks amount.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    amount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                        "amount", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A JSON null for image throws here. Only an absent image key reaches
                    // missingProperty below.
                    image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
                        "image", reader)
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffc only when both id and amount were read, so the plain
        // constructor is enough.
        if (mask0 == 0xfffffffc.toInt()) {
            return PreTipSuggestion(
                    id = id,
                    amount = amount,
                    images = image ?: throw Util.missingProperty("images", "image", reader)
                )
        } else {
            // For example, JSON holding only amount leaves mask0 at 0xfffffffd. The still-set bit
            // 0 makes this constructor use the default for id, and the trailing null fills the
            // marker parameter.
            val localConstructor: Constructor<PreTipSuggestion> = this.constructorRef ?:
                    PreTipSuggestion::class.java.getDeclaredConstructor(Long::class.java, Long::class.java,
                            String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                id,
                amount,
                image ?: throw Util.missingProperty("images", "image", reader),
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws because this adapter is not null-safe on its own.
     */
    override fun toJson(writer: JsonWriter, value: PreTipSuggestion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("amount")
        longAdapter.toJson(writer, value.amount)

        writer.name("image")
        stringAdapter.toJson(writer, value.images)
        writer.endObject()
    }
}
