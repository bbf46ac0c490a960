/*
 * Moshi uses this adapter to read and write InsuranceItemDao. Two string keys, "icon" and "title",
 * share one string adapter, and unknown keys are skipped. A two-bit mask decides between the
 * direct constructor and a cached reflected one that applies defaults for absent keys.
 */
package xyz.be.model.remote.response.tnc.insurancev3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InsuranceItemDaoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InsuranceItemDao>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
            "icon",
            "title"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "icon")

    @Volatile
    private var constructorRef: Constructor<InsuranceItemDao>? = null

    /**
     * 38 is the exact length: 21 prefix characters, 16 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("InsuranceItemDao").append(')')
        }

    override fun fromJson(reader: JsonReader): InsuranceItemDao {
        var icon: String? = null
        var title: String? = null
        // Bit 1 tracks "icon" and bit 2 tracks "title". A bit left set marks a missing key.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 1 and 2 cleared, so both keys appeared. With only "title", the mask
        // is -1 and not 2 = -3, and bit 1 sends icon to its default.
        if (mask == -4) {
            return InsuranceItemDao(
                icon = icon,
                title = title
            )
        }
        // The reflected lookup happens only on the first call with a key missing. Later calls
        // reuse constructorRef.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = InsuranceItemDao::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // The mask goes in as the int parameter. The null fills the marker parameter of the
        // defaults constructor.
        return localConstructor.newInstance(
                icon,
                title,
                mask,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Writes "icon" before "title" every time. Passing a null value_ throws instead of writing a
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: InsuranceItemDao?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
